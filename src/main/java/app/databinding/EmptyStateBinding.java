/*
 * Binds the empty_state layout, a FrameLayout root with a single TextView found by R.id.text. Both
 * inflate overloads end in bind, which throws NullPointerException with the resource name when
 * that view is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * Typed reference to the empty_state row: the text that says a list is empty.
 */
public final class EmptyStateBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    /**
     * Looked up under the root by R.id.text; non-null once bind returns.
     */
    @NonNull
    public final TextView text;

    private EmptyStateBinding(@NonNull FrameLayout rootView, @NonNull TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is neither attached nor given parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent decides only whether the root is added to parent; the inflater itself
        // never attaches it.
        View root = inflater.inflate(R.layout.empty_state, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmptyStateBinding bind(@NonNull View rootView) {
        int id = R.id.text;
        missingId:
        {
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) break missingId;
            // The FrameLayout cast assumes the layout's root type; any other root throws
            // ClassCastException here.
            return new EmptyStateBinding((FrameLayout) rootView, text);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
