/*
 * Binds the confirm layout's LinearLayout root and its two Button children. Both inflate overloads
 * inflate that layout and pass the root to bind. bind resolves the no button and then the yes
 * button, and throws naming the first one that is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * Typed references to the confirm dialog's Yes and No buttons.
 */
public final class ConfirmBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Button noButton;
    @NonNull
    public final Button yesButton;

    private ConfirmBinding(@NonNull LinearLayout rootView, @NonNull Button noButton, @NonNull Button yesButton) {
        this.rootView = rootView;
        this.noButton = noButton;
        this.yesButton = yesButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConfirmBinding bind(@NonNull View rootView) {
        // The layout ids are no_button and yes_button; the binding exposes them as the noButton
        // and yesButton fields.
        int id = R.id.no_button;
        missingId:
        {
            Button noButton = ViewBindings.findChildViewById(rootView, id);
            if (noButton == null) break missingId;
            id = R.id.yes_button;
            Button yesButton = ViewBindings.findChildViewById(rootView, id);
            if (yesButton == null) break missingId;
            // Reached only when both buttons were found. A root that is not a LinearLayout fails
            // the cast with ClassCastException.
            return new ConfirmBinding((LinearLayout) rootView, noButton, yesButton);
        }
        // If no_button is absent, yes_button is never checked and the message names no_button's
        // resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
