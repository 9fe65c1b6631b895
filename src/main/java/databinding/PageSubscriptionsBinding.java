/*
 * Holds typed references to four views under a FrameLayout root: a RecyclerView, a LinearLayout, a
 * TextView and an inner FrameLayout. inflate creates the layout, and bind finds the four views by
 * id in field order, throwing with the first absent id's name. Nothing here shows, hides or fills
 * these views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * View binding for page_subscriptions.xml: the passes page of My activity.
 */
public final class PageSubscriptionsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final RecyclerView myActivitiesSubRecyclerView;
    @NonNull
    public final LinearLayout myActivitiesSubInfoLayout;
    @NonNull
    public final TextView tvCancelSuccessTitle;
    @NonNull
    public final FrameLayout myActivitiesSubLoadingLayout;

    private PageSubscriptionsBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView myActivitiesSubRecyclerView, @NonNull LinearLayout myActivitiesSubInfoLayout, @NonNull TextView tvCancelSuccessTitle, @NonNull FrameLayout myActivitiesSubLoadingLayout) {
        this.rootView = rootView;
        this.myActivitiesSubRecyclerView = myActivitiesSubRecyclerView;
        this.myActivitiesSubInfoLayout = myActivitiesSubInfoLayout;
        this.tvCancelSuccessTitle = tvCancelSuccessTitle;
        this.myActivitiesSubLoadingLayout = myActivitiesSubLoadingLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PageSubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so layout_ attributes on the root get no LayoutParams until the
        // caller adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PageSubscriptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false on purpose: with true, inflate would return parent and bind would be
        // handed parent instead of the new root. The root is added by hand only when
        // attachToParent is set, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.page_subscriptions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PageSubscriptionsBinding bind(@NonNull View rootView) {
        int id = R.id.myActivitiesSubRecyclerView;
        // id is updated before each lookup, so the throw below names whichever view was missing.
        // If only myActivitiesSubLoadingLayout is absent, three lookups succeed first and the
        // message names that one.
        missingId:
        {
            RecyclerView myActivitiesSubRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (myActivitiesSubRecyclerView == null) break missingId;
            id = R.id.myActivitiesSubInfoLayout;
            LinearLayout myActivitiesSubInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (myActivitiesSubInfoLayout == null) break missingId;
            id = R.id.tvCancelSuccessTitle;
            TextView tvCancelSuccessTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCancelSuccessTitle == null) break missingId;
            id = R.id.myActivitiesSubLoadingLayout;
            FrameLayout myActivitiesSubLoadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (myActivitiesSubLoadingLayout == null) break missingId;
            // Casting the root to FrameLayout throws ClassCastException if the layout's root is of
            // another type.
            return new PageSubscriptionsBinding((FrameLayout) rootView, myActivitiesSubRecyclerView, myActivitiesSubInfoLayout, tvCancelSuccessTitle, myActivitiesSubLoadingLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
