/*
 * Gives typed access to the subscriptions layout: a list, an empty-state frame with its text, and
 * a loading frame, under a FrameLayout root. inflate builds the tree and passes its root to bind.
 * bind collects the four children and builds the binding in one constructor call, with no per-view
 * checks and no exception of its own.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * View binding for subscriptions.xml: the wait lists, their message and their loading state.
 */
public final class SubscriptionsBinding implements ViewBinding {
    /**
     * Returned by getRoot; the caller attaches this root, not the children.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final RecyclerView myActivitiesSubRecyclerView;
    @NonNull
    public final FrameLayout noItemsLayout;
    @NonNull
    public final TextView noItemsText;
    @NonNull
    public final FrameLayout myActivitiesSubLoadingLayout;

    private SubscriptionsBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView myActivitiesSubRecyclerView, @NonNull FrameLayout noItemsLayout,
                                 @NonNull TextView noItemsText, @NonNull FrameLayout myActivitiesSubLoadingLayout) {
        this.rootView = rootView;
        this.myActivitiesSubRecyclerView = myActivitiesSubRecyclerView;
        this.noItemsLayout = noItemsLayout;
        this.noItemsText = noItemsText;
        this.myActivitiesSubLoadingLayout = myActivitiesSubLoadingLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater gets parent for layout parameters but false for attaching, so it returns the
     * layout root; addView then attaches it when asked, which needs a non-null parent.
     */
    @NonNull
    public static SubscriptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.subscriptions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubscriptionsBinding bind(@NonNull View rootView) {
        // Each lookup's result goes straight into the constructor in parameter order, so each id
        // must match the field it is assigned to; the root cast fails if the layout root is not a
        // FrameLayout.
        return new SubscriptionsBinding((FrameLayout) rootView,
                ViewBindings.findChildViewById(rootView, R.id.myActivitiesSubRecyclerView),
                ViewBindings.findChildViewById(rootView, R.id.noItemsLayout),
                ViewBindings.findChildViewById(rootView, R.id.noItemsText),
                ViewBindings.findChildViewById(rootView, R.id.myActivitiesSubLoadingLayout));
    }
}
