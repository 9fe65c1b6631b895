/*
 * Collects the profile layout's root and eight required views into final fields for an activity.
 * The layout is inflated, then bind looks up each ID in declaration order and stops at the first
 * absent one with a NullPointerException naming it. Callers can also bind a root inflated
 * elsewhere. A returned binding therefore always has every public field set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * The profile screen: toolbar, the name and e-mail fields, the address and reset-password buttons, save and the snackbar anchor.
 */
public final class ActivityProfileBinding implements ViewBinding {
    /**
     * Exposed only through getRoot; bind casts the supplied root to LinearLayout before it lands
     * here.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final IndigoToolbar toolbar;
    @NonNull
    public final SignUpInputTextField sitfFirstNameField;
    @NonNull
    public final SignUpInputTextField sitfLastNameField;
    @NonNull
    public final SignUpInputTextField emailField;
    @NonNull
    public final Button addressButton;
    @NonNull
    public final Button resetPasswordButton;
    @NonNull
    public final PrimaryButton submitButton;
    /**
     * A plain View: bind accepts any view class carrying this ID.
     */
    @NonNull
    public final View snackbarAnchor;

    /**
     * Three parameters are SignUpInputTextField and two are Button, so argument order in bind must
     * follow this list exactly; a swap compiles and assigns the wrong field.
     */
    private ActivityProfileBinding(@NonNull LinearLayout rootView, @NonNull IndigoToolbar toolbar, @NonNull SignUpInputTextField sitfFirstNameField, @NonNull SignUpInputTextField sitfLastNameField, @NonNull SignUpInputTextField emailField, @NonNull Button addressButton, @NonNull Button resetPasswordButton, @NonNull PrimaryButton submitButton, @NonNull View snackbarAnchor) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.sitfFirstNameField = sitfFirstNameField;
        this.sitfLastNameField = sitfLastNameField;
        this.emailField = emailField;
        this.addressButton = addressButton;
        this.resetPasswordButton = resetPasswordButton;
        this.submitButton = submitButton;
        this.snackbarAnchor = snackbarAnchor;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root has no parent layout params and stays detached until the
        // caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the layout root rather than the parent; attaching is handled
        // next.
        View root = inflater.inflate(R.layout.activity_profile, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityProfileBinding bind(@NonNull View rootView) {
        // Example: if toolbar and sitfFirstNameField are found but sitfLastNameField is not, id
        // holds R.id.sitfLastNameField at the break. The exception names it, and the remaining
        // five views are never looked up.
        int id = R.id.toolbar;
        missingId:
        {
            IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.sitfFirstNameField;
            SignUpInputTextField sitfFirstNameField = ViewBindings.findChildViewById(rootView, id);
            if (sitfFirstNameField == null) break missingId;
            id = R.id.sitfLastNameField;
            SignUpInputTextField sitfLastNameField = ViewBindings.findChildViewById(rootView, id);
            if (sitfLastNameField == null) break missingId;
            id = R.id.emailField;
            SignUpInputTextField emailField = ViewBindings.findChildViewById(rootView, id);
            if (emailField == null) break missingId;
            id = R.id.addressButton;
            Button addressButton = ViewBindings.findChildViewById(rootView, id);
            if (addressButton == null) break missingId;
            id = R.id.resetPasswordButton;
            Button resetPasswordButton = ViewBindings.findChildViewById(rootView, id);
            if (resetPasswordButton == null) break missingId;
            id = R.id.submitButton;
            PrimaryButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) break missingId;
            id = R.id.snackbarAnchor;
            View snackbarAnchor = ViewBindings.findChildViewById(rootView, id);
            if (snackbarAnchor == null) break missingId;
            // Reached only when all eight lookups succeeded. The root must be a LinearLayout or
            // the cast throws.
            return new ActivityProfileBinding((LinearLayout) rootView, toolbar, sitfFirstNameField, sitfLastNameField, emailField, addressButton, resetPasswordButton, submitButton, snackbarAnchor);
        }
        // The message uses getResourceName, so it shows the entry name rather than the numeric ID.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
