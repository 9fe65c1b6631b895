/*
 * Exposes the views used to edit a pass's parker: a toolbar, two checkboxes, first name, last name
 * and email inputs, a vehicles entry, and submit and cancel buttons. inflate creates the layout
 * and passes its root to bind. bind resolves the nine children in order and builds the instance
 * only if every one exists, throwing otherwise. All references are final once set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import com.evdatec.designsystem.view.ClickToActionView;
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
 * View binding for activity_update_parker.xml: the parker form of a pass.
 */
public final class ActivityUpdateParkerBinding implements ViewBinding {
    /**
     * bind casts the root to LinearLayout after its lookups. A layout whose top element is of
     * another type fails with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final IndigoToolbar toolbar;
    /**
     * Two CheckBox fields and three SignUpInputTextField fields are told apart only by their IDs,
     * so the lookup order in bind and the parameter order of the constructor must stay aligned.
     */
    @NonNull
    public final CheckBox cbUpdateParkerMyDetails;
    @NonNull
    public final SignUpInputTextField firstNameField;
    @NonNull
    public final SignUpInputTextField lastNameField;
    @NonNull
    public final CheckBox cbUpdateParkerSelfService;
    @NonNull
    public final SignUpInputTextField etUpdateParkerEmailAddress;
    @NonNull
    public final ClickToActionView vehiclesView;
    @NonNull
    public final PrimaryButton submitButton;
    @NonNull
    public final SecondaryButton cancelButton;

    private ActivityUpdateParkerBinding(@NonNull LinearLayout rootView, @NonNull IndigoToolbar toolbar, @NonNull CheckBox cbUpdateParkerMyDetails, @NonNull SignUpInputTextField firstNameField, @NonNull SignUpInputTextField lastNameField, @NonNull CheckBox cbUpdateParkerSelfService, @NonNull SignUpInputTextField etUpdateParkerEmailAddress, @NonNull ClickToActionView vehiclesView, @NonNull PrimaryButton submitButton, @NonNull SecondaryButton cancelButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.cbUpdateParkerMyDetails = cbUpdateParkerMyDetails;
        this.firstNameField = firstNameField;
        this.lastNameField = lastNameField;
        this.cbUpdateParkerSelfService = cbUpdateParkerSelfService;
        this.etUpdateParkerEmailAddress = etUpdateParkerEmailAddress;
        this.vehiclesView = vehiclesView;
        this.submitButton = submitButton;
        this.cancelButton = cancelButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUpdateParkerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and no attach, the caller is responsible for placing getRoot() in a
        // window or container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUpdateParkerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the inflater hands back the layout root for bind. Attaching to
        // parent, when asked, is a separate addView call.
        View root = inflater.inflate(R.layout.activity_update_parker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUpdateParkerBinding bind(@NonNull View rootView) {
        // Each lookup first stores its ID in id, so a failed lookup leaves that ID behind for the
        // error message.
        int id = R.id.toolbar;
        missingId:
        {
            IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.cbUpdateParkerMyDetails;
            CheckBox cbUpdateParkerMyDetails = ViewBindings.findChildViewById(rootView, id);
            if (cbUpdateParkerMyDetails == null) break missingId;
            id = R.id.firstNameField;
            SignUpInputTextField firstNameField = ViewBindings.findChildViewById(rootView, id);
            if (firstNameField == null) break missingId;
            id = R.id.lastNameField;
            SignUpInputTextField lastNameField = ViewBindings.findChildViewById(rootView, id);
            if (lastNameField == null) break missingId;
            id = R.id.cbUpdateParkerSelfService;
            CheckBox cbUpdateParkerSelfService = ViewBindings.findChildViewById(rootView, id);
            if (cbUpdateParkerSelfService == null) break missingId;
            id = R.id.etUpdateParkerEmailAddress;
            SignUpInputTextField etUpdateParkerEmailAddress = ViewBindings.findChildViewById(rootView, id);
            if (etUpdateParkerEmailAddress == null) break missingId;
            id = R.id.vehiclesView;
            ClickToActionView vehiclesView = ViewBindings.findChildViewById(rootView, id);
            if (vehiclesView == null) break missingId;
            id = R.id.submitButton;
            PrimaryButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) break missingId;
            id = R.id.cancelButton;
            SecondaryButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) break missingId;
            // Constructed only after every lookup succeeds. The cast uses the root itself, which
            // findChildViewById never returns as a match.
            return new ActivityUpdateParkerBinding((LinearLayout) rootView, toolbar, cbUpdateParkerMyDetails, firstNameField, lastNameField, cbUpdateParkerSelfService, etUpdateParkerEmailAddress, vehiclesView, submitButton, cancelButton);
        }
        // If cbUpdateParkerSelfService is absent, the first four lookups succeed and id holds
        // R.id.cbUpdateParkerSelfService at the break. The email field, vehicles view and buttons
        // are never searched, and the message names that checkbox.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
