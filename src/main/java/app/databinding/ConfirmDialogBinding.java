/*
 * Wraps the confirm_dialog_button layout, a FrameLayout root holding one PrimaryButton. Inflation
 * funnels into bind, which fails with NullPointerException naming confirmButton if the button is
 * not in the tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.evdatec.designsystem.view.button.PrimaryButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * A dialog with one confirm button.
 */
public final class ConfirmDialogBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    /**
     * Found by R.id.confirmButton under the root; bind guarantees it is non-null for the binding's
     * lifetime.
     */
    @NonNull
    public final PrimaryButton confirmButton;

    private ConfirmDialogBinding(@NonNull FrameLayout rootView, @NonNull PrimaryButton confirmButton) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the root gets no parent layout params and stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout resource inflated here is confirm_dialog_button, not a name matching the
        // class.
        View root = inflater.inflate(R.layout.confirm_dialog_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConfirmDialogBinding bind(@NonNull View rootView) {
        int id = R.id.confirmButton;
        missingId:
        {
            PrimaryButton confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) break missingId;
            // The root must be a FrameLayout; any other root type makes this cast throw
            // ClassCastException.
            return new ConfirmDialogBinding((FrameLayout) rootView, confirmButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
