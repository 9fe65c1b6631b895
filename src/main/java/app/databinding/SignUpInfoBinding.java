/*
 * Gives typed access to the sign_up_info layout: a LinearLayout root with a toolbar, a plain view,
 * three LinearLayout containers, a switch, seven input fields, three checkbox fields and two
 * buttons. The inflate methods build the layout and pass its root to bind, which can also wrap a
 * root inflated elsewhere. bind looks up the eighteen children in a fixed order and throws on the
 * first one missing, so a binding exists only when all are present.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.evdatec.designsystem.view.IndigoSwitch;
import com.evdatec.designsystem.view.button.PrimaryButton;
import com.evdatec.designsystem.view.button.SecondaryButton;
import com.evdatec.designsystem.view.checkbox.CheckboxField;
import com.evdatec.designsystem.view.edittext.SignUpInputTextField;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * View binding for sign_up_info.xml: the sign-up's user info step.
 */
public final class SignUpInfoBinding implements ViewBinding {
    /**
     * Private; getRoot returns it typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final IndigoToolbar signUpToolbar;
    /**
     * Held as a plain View, so callers get only View methods on it, and its lookup accepts any
     * view class with this id. The other fields take their own class from the generic lookup, so a
     * view with the right id but another class fails there with ClassCastException rather than
     * being reported as missing.
     */
    @NonNull
    public final View signUpStateBar;
    @NonNull
    public final LinearLayout signUpContentLayout;
    @NonNull
    public final IndigoSwitch signUpMode;
    @NonNull
    public final LinearLayout topLayout;
    /**
     * The seven fields from first name to signUpCpfNumberField share one class, so only their ids
     * keep them apart. Swapping two ids in the layout would compile and bind, but callers would
     * get each other's field.
     */
    @NonNull
    public final SignUpInputTextField signUpFirstNameField;
    @NonNull
    public final SignUpInputTextField signUpLastNameField;
    @NonNull
    public final SignUpInputTextField signUpEmailField;
    @NonNull
    public final SignUpInputTextField signUpConfirmEmailField;
    @NonNull
    public final SignUpInputTextField signUpPasswordField;
    @NonNull
    public final SignUpInputTextField signUpPhoneNumberField;
    @NonNull
    public final SignUpInputTextField signUpCpfNumberField;
    /**
     * The three checkbox fields also share a class and are likewise told apart only by id.
     */
    @NonNull
    public final CheckboxField signUpTermsCheckbox;
    @NonNull
    public final CheckboxField signUpNewsletterCheckbox;
    @NonNull
    public final CheckboxField signUpReceiveNewsInfoCheckbox;
    @NonNull
    public final LinearLayout businessLayout;
    @NonNull
    public final PrimaryButton signUpConfirmButton;
    @NonNull
    public final SecondaryButton signUpMoreInfoButton;

    /**
     * Nineteen positional parameters, with runs of the same class. The final call in bind must
     * list them in this order, because a swap between two same-typed arguments still compiles.
     */
    private SignUpInfoBinding(@NonNull LinearLayout rootView, @NonNull IndigoToolbar signUpToolbar, @NonNull View signUpStateBar, @NonNull LinearLayout signUpContentLayout, @NonNull IndigoSwitch signUpMode, @NonNull LinearLayout topLayout, @NonNull SignUpInputTextField signUpFirstNameField, @NonNull SignUpInputTextField signUpLastNameField, @NonNull SignUpInputTextField signUpEmailField, @NonNull SignUpInputTextField signUpConfirmEmailField, @NonNull SignUpInputTextField signUpPasswordField, @NonNull SignUpInputTextField signUpPhoneNumberField, @NonNull SignUpInputTextField signUpCpfNumberField, @NonNull CheckboxField signUpTermsCheckbox, @NonNull CheckboxField signUpNewsletterCheckbox, @NonNull CheckboxField signUpReceiveNewsInfoCheckbox, @NonNull LinearLayout businessLayout, @NonNull PrimaryButton signUpConfirmButton, @NonNull SecondaryButton signUpMoreInfoButton) {
        this.rootView = rootView;
        this.signUpToolbar = signUpToolbar;
        this.signUpStateBar = signUpStateBar;
        this.signUpContentLayout = signUpContentLayout;
        this.signUpMode = signUpMode;
        this.topLayout = topLayout;
        this.signUpFirstNameField = signUpFirstNameField;
        this.signUpLastNameField = signUpLastNameField;
        this.signUpEmailField = signUpEmailField;
        this.signUpConfirmEmailField = signUpConfirmEmailField;
        this.signUpPasswordField = signUpPasswordField;
        this.signUpPhoneNumberField = signUpPhoneNumberField;
        this.signUpCpfNumberField = signUpCpfNumberField;
        this.signUpTermsCheckbox = signUpTermsCheckbox;
        this.signUpNewsletterCheckbox = signUpNewsletterCheckbox;
        this.signUpReceiveNewsInfoCheckbox = signUpReceiveNewsInfoCheckbox;
        this.businessLayout = businessLayout;
        this.signUpConfirmButton = signUpConfirmButton;
        this.signUpMoreInfoButton = signUpMoreInfoButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SignUpInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater cannot build layout params for the root, so the layout_
        // attributes on its root element are not applied until other code adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SignUpInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that attaching is decided by attachToParent alone. The parent
        // still lends its layout params, and it must be non-null when attachToParent is true
        // because addView is called on it.
        View root = inflater.inflate(R.layout.sign_up_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SignUpInfoBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup and the block is left on the first null, so the
        // message names the first missing view in this order. With everything through
        // signUpPasswordField present but signUpPhoneNumberField absent, it ends in
        // id/signUpPhoneNumberField and nothing after it is checked.
        int id = R.id.signUpToolbar;
        missingId:
        {
            IndigoToolbar signUpToolbar = ViewBindings.findChildViewById(rootView, id);
            if (signUpToolbar == null) break missingId;
            id = R.id.signUpStateBar;
            View signUpStateBar = ViewBindings.findChildViewById(rootView, id);
            if (signUpStateBar == null) break missingId;
            id = R.id.signUpContentLayout;
            LinearLayout signUpContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (signUpContentLayout == null) break missingId;
            id = R.id.signUpMode;
            IndigoSwitch signUpMode = ViewBindings.findChildViewById(rootView, id);
            if (signUpMode == null) break missingId;
            id = R.id.topLayout;
            LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) break missingId;
            id = R.id.signUpFirstNameField;
            SignUpInputTextField signUpFirstNameField = ViewBindings.findChildViewById(rootView, id);
            if (signUpFirstNameField == null) break missingId;
            id = R.id.signUpLastNameField;
            SignUpInputTextField signUpLastNameField = ViewBindings.findChildViewById(rootView, id);
            if (signUpLastNameField == null) break missingId;
            id = R.id.signUpEmailField;
            SignUpInputTextField signUpEmailField = ViewBindings.findChildViewById(rootView, id);
            if (signUpEmailField == null) break missingId;
            id = R.id.signUpConfirmEmailField;
            SignUpInputTextField signUpConfirmEmailField = ViewBindings.findChildViewById(rootView, id);
            if (signUpConfirmEmailField == null) break missingId;
            id = R.id.signUpPasswordField;
            SignUpInputTextField signUpPasswordField = ViewBindings.findChildViewById(rootView, id);
            if (signUpPasswordField == null) break missingId;
            id = R.id.signUpPhoneNumberField;
            SignUpInputTextField signUpPhoneNumberField = ViewBindings.findChildViewById(rootView, id);
            if (signUpPhoneNumberField == null) break missingId;
            id = R.id.signUpCpfNumberField;
            SignUpInputTextField signUpCpfNumberField = ViewBindings.findChildViewById(rootView, id);
            if (signUpCpfNumberField == null) break missingId;
            id = R.id.signUpTermsCheckbox;
            CheckboxField signUpTermsCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (signUpTermsCheckbox == null) break missingId;
            id = R.id.signUpNewsletterCheckbox;
            CheckboxField signUpNewsletterCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (signUpNewsletterCheckbox == null) break missingId;
            id = R.id.signUpReceiveNewsInfoCheckbox;
            CheckboxField signUpReceiveNewsInfoCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (signUpReceiveNewsInfoCheckbox == null) break missingId;
            id = R.id.businessLayout;
            // Containers such as businessLayout are looked up by id like any leaf, and the search
            // ignores visibility, so a hidden or empty container still binds.
            LinearLayout businessLayout = ViewBindings.findChildViewById(rootView, id);
            if (businessLayout == null) break missingId;
            id = R.id.signUpConfirmButton;
            PrimaryButton signUpConfirmButton = ViewBindings.findChildViewById(rootView, id);
            if (signUpConfirmButton == null) break missingId;
            id = R.id.signUpMoreInfoButton;
            SecondaryButton signUpMoreInfoButton = ViewBindings.findChildViewById(rootView, id);
            if (signUpMoreInfoButton == null) break missingId;
            // Reached only when all eighteen lookups succeed. The cast then requires a
            // LinearLayout root and fails with ClassCastException otherwise.
            return new SignUpInfoBinding((LinearLayout) rootView, signUpToolbar, signUpStateBar, signUpContentLayout, signUpMode, topLayout, signUpFirstNameField, signUpLastNameField, signUpEmailField, signUpConfirmEmailField, signUpPasswordField, signUpPhoneNumberField, signUpCpfNumberField, signUpTermsCheckbox, signUpNewsletterCheckbox, signUpReceiveNewsInfoCheckbox, businessLayout, signUpConfirmButton, signUpMoreInfoButton);
        }
        // getResourceName turns the numeric id into its full resource name of package, type and
        // entry, so the message names the view rather than a number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
