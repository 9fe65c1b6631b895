/*
 * Wraps a layout whose root is itself a TextView; nothing beneath it is looked up, and getRoot
 * gives the text view directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * Views of the sign-up link row (signup_link).
 */
public final class SignupLinkBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private SignupLinkBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SignupLinkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SignupLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Adds the view to parent only when asked, so parent must be non-null when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.signup_link, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SignupLinkBinding bind(@NonNull View rootView) {
        // No lookup is done, so the only way this fails is a ClassCastException when the given
        // view is not a TextView.
        return new SignupLinkBinding((TextView) rootView);
    }
}
