/*
 * Binds the filter layout's root and three required child views into final fields. Inflating goes
 * through bind, and bind can also wrap a root inflated elsewhere. A missing view stops bind with
 * an exception that names it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.evdatec.designsystem.view.button.PrimaryButton;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * Typed references to the filter screen: its toolbar, the list of filter check boxes and the apply button.
 */
public final class ActivityFilterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final IndigoToolbar toolbar;
    /**
     * bind only checks that this container exists; it adds or reads none of its children.
     */
    @NonNull
    public final LinearLayout filtersContainer;
    @NonNull
    public final PrimaryButton applyButton;

    private ActivityFilterBinding(@NonNull LinearLayout rootView, @NonNull IndigoToolbar toolbar, @NonNull LinearLayout filtersContainer, @NonNull PrimaryButton applyButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.filtersContainer = filtersContainer;
        this.applyButton = applyButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching: the caller is responsible for placing getRoot() in a window
        // or view tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the layout's own root while the parent, if any, supplies
        // layout params.
        View root = inflater.inflate(R.layout.activity_filter, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFilterBinding bind(@NonNull View rootView) {
        // Example: toolbar found but filtersContainer missing means id holds R.id.filtersContainer
        // at the break, so the message names filtersContainer and applyButton is never looked up.
        int id = R.id.toolbar;
        missingId:
        {
            IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.filtersContainer;
            LinearLayout filtersContainer = ViewBindings.findChildViewById(rootView, id);
            if (filtersContainer == null) break missingId;
            id = R.id.applyButton;
            PrimaryButton applyButton = ViewBindings.findChildViewById(rootView, id);
            if (applyButton == null) break missingId;
            // The cast requires the root to be a LinearLayout; any other class throws a
            // ClassCastException here instead of the NullPointerException below.
            return new ActivityFilterBinding((LinearLayout) rootView, toolbar, filtersContainer, applyButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
