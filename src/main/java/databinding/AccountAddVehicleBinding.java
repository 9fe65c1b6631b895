/*
 * Binds the add-vehicle layout's views to typed fields: a toolbar, an error text, six input
 * fields, a save button, a snackbar anchor and a progress bar. inflate builds the layout and
 * passes its root to bind. bind looks the views up one by one in a fixed order, and either builds
 * the binding with all of them or throws on the first one missing. The layout's root must be a
 * FrameLayout, since bind casts it to one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.evdatec.designsystem.view.button.PrimaryButton;
import com.evdatec.designsystem.view.edittext.SignUpInputTextField;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * The add-vehicle form: its fields, the save button, progress and the snackbar anchor.
 */
public final class AccountAddVehicleBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final IndigoToolbar toolbar;
    @NonNull
    public final TextView formErrorsView;
    @NonNull
    public final SignUpInputTextField addVehicleMakeField;
    @NonNull
    public final SignUpInputTextField addVehicleModelField;
    @NonNull
    public final SignUpInputTextField addVehicleColourField;
    @NonNull
    public final SignUpInputTextField addVehicleLicensePlateField;
    @NonNull
    public final SignUpInputTextField addVehicleStateField;
    @NonNull
    public final SignUpInputTextField addVehicleCountryField;
    @NonNull
    public final PrimaryButton saveButton;
    @NonNull
    public final View snackbarAnchor;
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Private, so bindings come only from bind, which has already checked that every argument is
     * non-null.
     */
    private AccountAddVehicleBinding(@NonNull FrameLayout rootView, @NonNull IndigoToolbar toolbar, @NonNull TextView formErrorsView, @NonNull SignUpInputTextField addVehicleMakeField, @NonNull SignUpInputTextField addVehicleModelField, @NonNull SignUpInputTextField addVehicleColourField, @NonNull SignUpInputTextField addVehicleLicensePlateField, @NonNull SignUpInputTextField addVehicleStateField, @NonNull SignUpInputTextField addVehicleCountryField, @NonNull PrimaryButton saveButton, @NonNull View snackbarAnchor, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.formErrorsView = formErrorsView;
        this.addVehicleMakeField = addVehicleMakeField;
        this.addVehicleModelField = addVehicleModelField;
        this.addVehicleColourField = addVehicleColourField;
        this.addVehicleLicensePlateField = addVehicleLicensePlateField;
        this.addVehicleStateField = addVehicleStateField;
        this.addVehicleCountryField = addVehicleCountryField;
        this.saveButton = saveButton;
        this.snackbarAnchor = snackbarAnchor;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountAddVehicleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountAddVehicleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only layout params. Attaching happens below, and only when
        // attachToParent is true, in which case parent must not be null.
        View root = inflater.inflate(R.layout.account_add_vehicle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountAddVehicleBinding bind(@NonNull View rootView) {
        // id is updated before each lookup so that, on failure, it names the view that was not
        // found.
        int id = R.id.toolbar;
        // A missing view skips the remaining lookups and leaves this block for the throw below.
        // The block returns only when all eleven views are found.
        missingId:
        {
            IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.formErrorsView;
            TextView formErrorsView = ViewBindings.findChildViewById(rootView, id);
            if (formErrorsView == null) break missingId;
            id = R.id.addVehicleMakeField;
            SignUpInputTextField addVehicleMakeField = ViewBindings.findChildViewById(rootView, id);
            if (addVehicleMakeField == null) break missingId;
            id = R.id.addVehicleModelField;
            SignUpInputTextField addVehicleModelField = ViewBindings.findChildViewById(rootView, id);
            if (addVehicleModelField == null) break missingId;
            id = R.id.addVehicleColourField;
            SignUpInputTextField addVehicleColourField = ViewBindings.findChildViewById(rootView, id);
            if (addVehicleColourField == null) break missingId;
            id = R.id.addVehicleLicensePlateField;
            SignUpInputTextField addVehicleLicensePlateField = ViewBindings.findChildViewById(rootView, id);
            if (addVehicleLicensePlateField == null) break missingId;
            id = R.id.addVehicleStateField;
            SignUpInputTextField addVehicleStateField = ViewBindings.findChildViewById(rootView, id);
            if (addVehicleStateField == null) break missingId;
            id = R.id.addVehicleCountryField;
            SignUpInputTextField addVehicleCountryField = ViewBindings.findChildViewById(rootView, id);
            if (addVehicleCountryField == null) break missingId;
            id = R.id.saveButton;
            PrimaryButton saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) break missingId;
            id = R.id.snackbarAnchor;
            View snackbarAnchor = ViewBindings.findChildViewById(rootView, id);
            if (snackbarAnchor == null) break missingId;
            // For example, if every view up to the snackbar anchor is found but this lookup fails,
            // id is R.id.progressBar when the block is left, and the exception names that
            // resource.
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) break missingId;
            // The cast needs the layout's root to be a FrameLayout. Any other root type throws
            // ClassCastException here, after all the lookups have succeeded.
            return new AccountAddVehicleBinding((FrameLayout) rootView, toolbar, formErrorsView, addVehicleMakeField, addVehicleModelField, addVehicleColourField, addVehicleLicensePlateField, addVehicleStateField, addVehicleCountryField, saveButton, snackbarAnchor, progressBar);
        }
        // Thrown as a NullPointerException carrying the resource's full name, resolved from the
        // root's resources.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
