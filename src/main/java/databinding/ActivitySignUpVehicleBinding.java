/*
 * Gives typed references to the views of the activity_sign_up_vehicle layout, so screen code can
 * reach them without doing its own lookups. Both inflate methods build the view tree and pass its
 * root to bind. bind can also take a tree inflated elsewhere. It resolves the eleven required
 * children by id in a fixed order and hands them to the private constructor. A binding exists only
 * when every child is found; otherwise bind throws and returns nothing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.evdatec.designsystem.view.button.PrimaryButton;
import com.evdatec.designsystem.view.button.SecondaryButton;
import com.evdatec.designsystem.view.edittext.SignUpInputTextField;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * View binding for activity_sign_up_vehicle.xml: the sign-up's vehicle step.
 */
public final class ActivitySignUpVehicleBinding implements ViewBinding {
    /**
     * Private, so the root is read through getRoot. It holds the view given to bind, already cast
     * to FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final IndigoToolbar toolbar;
    @NonNull
    public final SignUpInputTextField signUpLicenceField;
    @NonNull
    public final SignUpInputTextField signUpMakeField;
    @NonNull
    public final SignUpInputTextField signUpModelField;
    @NonNull
    public final SignUpInputTextField signUpColorField;
    @NonNull
    public final SignUpInputTextField signUpVehicleCountryField;
    @NonNull
    public final TextView countryHint;
    @NonNull
    public final SignUpInputTextField signUpVehicleStateField;
    @NonNull
    public final PrimaryButton submitButton;
    @NonNull
    public final SecondaryButton cancelButton;
    @NonNull
    public final FrameLayout loadingOverlay;

    /**
     * Reached only from bind after every lookup has succeeded, so each argument is non-null. The
     * arguments are positional and several share the SignUpInputTextField type, so their order
     * must match the field order. A swapped pair would still compile but bind the wrong views.
     */
    private ActivitySignUpVehicleBinding(@NonNull FrameLayout rootView, @NonNull IndigoToolbar toolbar, @NonNull SignUpInputTextField signUpLicenceField, @NonNull SignUpInputTextField signUpMakeField, @NonNull SignUpInputTextField signUpModelField, @NonNull SignUpInputTextField signUpColorField, @NonNull SignUpInputTextField signUpVehicleCountryField, @NonNull TextView countryHint, @NonNull SignUpInputTextField signUpVehicleStateField, @NonNull PrimaryButton submitButton, @NonNull SecondaryButton cancelButton, @NonNull FrameLayout loadingOverlay) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.signUpLicenceField = signUpLicenceField;
        this.signUpMakeField = signUpMakeField;
        this.signUpModelField = signUpModelField;
        this.signUpColorField = signUpColorField;
        this.signUpVehicleCountryField = signUpVehicleCountryField;
        this.countryHint = countryHint;
        this.signUpVehicleStateField = signUpVehicleStateField;
        this.submitButton = submitButton;
        this.cancelButton = cancelButton;
        this.loadingOverlay = loadingOverlay;
    }

    /**
     * Narrows the ViewBinding return type to FrameLayout, so callers can use the root as a
     * FrameLayout without a cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and no attach, so the root is left detached and gets no layout params
     * from any container.
     */
    @NonNull
    public static ActivitySignUpVehicleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySignUpVehicleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent goes to the inflater only so the root's layout params suit that container;
        // attaching happens separately below. When attachToParent is true the parent must be
        // non-null, because addView is called on it.
        View root = inflater.inflate(R.layout.activity_sign_up_vehicle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySignUpVehicleBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so at any break it still holds the id that came back
        // null.
        int id = R.id.toolbar;
        // A null lookup breaks out of this labeled block to the throw after it; the return inside
        // runs only when all eleven lookups succeed.
        missingId:
        {
            IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.signUpLicenceField;
            SignUpInputTextField signUpLicenceField = ViewBindings.findChildViewById(rootView, id);
            if (signUpLicenceField == null) break missingId;
            id = R.id.signUpMakeField;
            SignUpInputTextField signUpMakeField = ViewBindings.findChildViewById(rootView, id);
            if (signUpMakeField == null) break missingId;
            id = R.id.signUpModelField;
            SignUpInputTextField signUpModelField = ViewBindings.findChildViewById(rootView, id);
            if (signUpModelField == null) break missingId;
            id = R.id.signUpColorField;
            SignUpInputTextField signUpColorField = ViewBindings.findChildViewById(rootView, id);
            if (signUpColorField == null) break missingId;
            id = R.id.signUpVehicleCountryField;
            SignUpInputTextField signUpVehicleCountryField = ViewBindings.findChildViewById(rootView, id);
            if (signUpVehicleCountryField == null) break missingId;
            id = R.id.countryHint;
            TextView countryHint = ViewBindings.findChildViewById(rootView, id);
            if (countryHint == null) break missingId;
            id = R.id.signUpVehicleStateField;
            SignUpInputTextField signUpVehicleStateField = ViewBindings.findChildViewById(rootView, id);
            if (signUpVehicleStateField == null) break missingId;
            id = R.id.submitButton;
            PrimaryButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) break missingId;
            id = R.id.cancelButton;
            SecondaryButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) break missingId;
            id = R.id.loadingOverlay;
            FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
            if (loadingOverlay == null) break missingId;
            // The cast throws ClassCastException if rootView is not a FrameLayout; it runs only
            // after every child has been found.
            return new ActivitySignUpVehicleBinding((FrameLayout) rootView, toolbar, signUpLicenceField, signUpMakeField, signUpModelField, signUpColorField, signUpVehicleCountryField, countryHint, signUpVehicleStateField, submitButton, cancelButton, loadingOverlay);
        }
        // Example: if signUpMakeField is absent, the break happens with id equal to
        // R.id.signUpMakeField, and the message ends with that id's full resource name. Only the
        // first missing view in lookup order is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
