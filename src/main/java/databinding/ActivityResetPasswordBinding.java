/*
 * Binds the reset-password layout's root and three required views into final fields. inflate
 * creates the root and hands it to bind, which can also be called on an existing root. bind throws
 * as soon as one ID has no matching view, naming that ID.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.evdatec.designsystem.view.button.PrimaryButton;
import com.evdatec.designsystem.view.edittext.SignUpInputTextField;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * The reset-password form: toolbar, the e-mail field and the submit button.
 */
public final class ActivityResetPasswordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final IndigoToolbar toolbar;
    @NonNull
    public final SignUpInputTextField emailField;
    @NonNull
    public final PrimaryButton submitButton;

    private ActivityResetPasswordBinding(@NonNull LinearLayout rootView, @NonNull IndigoToolbar toolbar, @NonNull SignUpInputTextField emailField, @NonNull PrimaryButton submitButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.emailField = emailField;
        this.submitButton = submitButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching; the caller places getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the layout root as inflate's return value, while the parent only supplies
        // layout params.
        View root = inflater.inflate(R.layout.activity_reset_password, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityResetPasswordBinding bind(@NonNull View rootView) {
        // Example: if toolbar is present but emailField is absent, id holds R.id.emailField at the
        // break. The message names emailField and submitButton is never looked up.
        int id = R.id.toolbar;
        missingId:
        {
            IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.emailField;
            SignUpInputTextField emailField = ViewBindings.findChildViewById(rootView, id);
            if (emailField == null) break missingId;
            id = R.id.submitButton;
            PrimaryButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) break missingId;
            // The root must be a LinearLayout for this cast to succeed.
            return new ActivityResetPasswordBinding((LinearLayout) rootView, toolbar, emailField, submitButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
