/*
 * Keeps typed references to every input and control of the sign-up address step, so a screen can
 * read and fill them directly. The entry points are the two inflate overloads and bind. inflate
 * builds the layout and passes its root to bind, which resolves 25 child views by ID in a fixed
 * order. If any child is missing, bind stops at that one and throws, so a returned instance always
 * has every field set. References are assigned once in the private constructor and never
 * reassigned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import com.evdatec.designsystem.view.button.PrimaryButton;
import com.evdatec.designsystem.view.edittext.SignUpInputTextField;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * The address step: toolbar, the billing address, the same-address box, the delivery address and the continue and skip buttons.
 */
public final class ActivitySignUpAddressBinding implements ViewBinding {
    /**
     * bind casts the given view to LinearLayout only after all lookups pass, so a root of another
     * type fails with a ClassCastException rather than a missing-view error.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final IndigoToolbar toolbar;
    @NonNull
    public final ScrollView mainScrollView;
    /**
     * Found by ID among the root's descendants. Because findChildViewById never matches the root
     * itself, this is a different view from rootView.
     */
    @NonNull
    public final LinearLayout fragmentContainer;
    /**
     * etBillingLine1 through etBillingCountry are nine fields looked up one after another, all of
     * type SignUpInputTextField.
     */
    @NonNull
    public final SignUpInputTextField etBillingLine1;
    @NonNull
    public final SignUpInputTextField etBillingLine2;
    @NonNull
    public final SignUpInputTextField etStreetNr;
    @NonNull
    public final SignUpInputTextField etDistrict;
    @NonNull
    public final SignUpInputTextField etBillingPostcode;
    @NonNull
    public final SignUpInputTextField etBillingCity;
    @NonNull
    public final SignUpInputTextField etBillingRegion;
    @NonNull
    public final SignUpInputTextField etBillingState;
    @NonNull
    public final SignUpInputTextField etBillingCountry;
    /**
     * The checkbox sits between the billing and delivery groups in both the field list and the
     * lookup order. Its checked state is neither read nor acted on here.
     */
    @NonNull
    public final CheckBox cbUseSameAddress;
    @NonNull
    public final LinearLayout ivEditField;
    /**
     * etDeliveryLine1 through etDeliveryCountry are another nine SignUpInputTextField fields, with
     * etAddressState among them.
     */
    @NonNull
    public final SignUpInputTextField etDeliveryLine1;
    @NonNull
    public final SignUpInputTextField etDeliveryLine2;
    @NonNull
    public final SignUpInputTextField etDeliveryStreetNr;
    @NonNull
    public final SignUpInputTextField etDeliveryDistrict;
    @NonNull
    public final SignUpInputTextField etDeliveryPostcode;
    @NonNull
    public final SignUpInputTextField etDeliveryCity;
    /**
     * etAddressState is looked up between etDeliveryCity and etDeliveryState and stored as its own
     * field. It is separate from both etBillingState and etDeliveryState.
     */
    @NonNull
    public final SignUpInputTextField etAddressState;
    @NonNull
    public final SignUpInputTextField etDeliveryState;
    @NonNull
    public final SignUpInputTextField etDeliveryCountry;
    /**
     * The two PrimaryButton fields, llBtnContinueSignup and ivPrimary, are the last views bind
     * resolves.
     */
    @NonNull
    public final PrimaryButton llBtnContinueSignup;
    @NonNull
    public final PrimaryButton ivPrimary;

    /**
     * Eighteen of the twenty-six parameters are SignUpInputTextField, so the compiler cannot catch
     * two of them being swapped. The argument order in bind must match this list exactly, or
     * fields such as etBillingCity and etDeliveryCity would point to each other's inputs.
     */
    private ActivitySignUpAddressBinding(@NonNull LinearLayout rootView, @NonNull IndigoToolbar toolbar, @NonNull ScrollView mainScrollView, @NonNull LinearLayout fragmentContainer, @NonNull SignUpInputTextField etBillingLine1, @NonNull SignUpInputTextField etBillingLine2, @NonNull SignUpInputTextField etStreetNr, @NonNull SignUpInputTextField etDistrict, @NonNull SignUpInputTextField etBillingPostcode, @NonNull SignUpInputTextField etBillingCity, @NonNull SignUpInputTextField etBillingRegion, @NonNull SignUpInputTextField etBillingState, @NonNull SignUpInputTextField etBillingCountry, @NonNull CheckBox cbUseSameAddress, @NonNull LinearLayout ivEditField, @NonNull SignUpInputTextField etDeliveryLine1, @NonNull SignUpInputTextField etDeliveryLine2, @NonNull SignUpInputTextField etDeliveryStreetNr, @NonNull SignUpInputTextField etDeliveryDistrict, @NonNull SignUpInputTextField etDeliveryPostcode, @NonNull SignUpInputTextField etDeliveryCity, @NonNull SignUpInputTextField etAddressState, @NonNull SignUpInputTextField etDeliveryState, @NonNull SignUpInputTextField etDeliveryCountry, @NonNull PrimaryButton llBtnContinueSignup, @NonNull PrimaryButton ivPrimary) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.mainScrollView = mainScrollView;
        this.fragmentContainer = fragmentContainer;
        this.etBillingLine1 = etBillingLine1;
        this.etBillingLine2 = etBillingLine2;
        this.etStreetNr = etStreetNr;
        this.etDistrict = etDistrict;
        this.etBillingPostcode = etBillingPostcode;
        this.etBillingCity = etBillingCity;
        this.etBillingRegion = etBillingRegion;
        this.etBillingState = etBillingState;
        this.etBillingCountry = etBillingCountry;
        this.cbUseSameAddress = cbUseSameAddress;
        this.ivEditField = ivEditField;
        this.etDeliveryLine1 = etDeliveryLine1;
        this.etDeliveryLine2 = etDeliveryLine2;
        this.etDeliveryStreetNr = etDeliveryStreetNr;
        this.etDeliveryDistrict = etDeliveryDistrict;
        this.etDeliveryPostcode = etDeliveryPostcode;
        this.etDeliveryCity = etDeliveryCity;
        this.etAddressState = etAddressState;
        this.etDeliveryState = etDeliveryState;
        this.etDeliveryCountry = etDeliveryCountry;
        this.llBtnContinueSignup = llBtnContinueSignup;
        this.ivPrimary = ivPrimary;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySignUpAddressBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the root's layout_ attributes are ignored at inflation.
        // Placing the returned root in a window or container is left to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySignUpAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here so the inflater returns the layout root, which bind needs.
        // Attaching, when requested, happens separately through addView.
        View root = inflater.inflate(R.layout.activity_sign_up_address, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySignUpAddressBinding bind(@NonNull View rootView) {
        // id starts at the first lookup's ID and is updated before every later lookup, so it
        // always names the view whose search just failed when a break occurs.
        int id = R.id.toolbar;
        missingId:
        {
            // findChildViewById walks the children of rootView in order. If an ID appeared twice
            // in the layout, the first match found that way would be bound.
            IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.mainScrollView;
            ScrollView mainScrollView = ViewBindings.findChildViewById(rootView, id);
            if (mainScrollView == null) break missingId;
            id = R.id.fragmentContainer;
            LinearLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) break missingId;
            id = R.id.etBillingLine1;
            SignUpInputTextField etBillingLine1 = ViewBindings.findChildViewById(rootView, id);
            if (etBillingLine1 == null) break missingId;
            id = R.id.etBillingLine2;
            SignUpInputTextField etBillingLine2 = ViewBindings.findChildViewById(rootView, id);
            if (etBillingLine2 == null) break missingId;
            id = R.id.etStreetNr;
            SignUpInputTextField etStreetNr = ViewBindings.findChildViewById(rootView, id);
            if (etStreetNr == null) break missingId;
            id = R.id.etDistrict;
            SignUpInputTextField etDistrict = ViewBindings.findChildViewById(rootView, id);
            if (etDistrict == null) break missingId;
            id = R.id.etBillingPostcode;
            SignUpInputTextField etBillingPostcode = ViewBindings.findChildViewById(rootView, id);
            if (etBillingPostcode == null) break missingId;
            id = R.id.etBillingCity;
            SignUpInputTextField etBillingCity = ViewBindings.findChildViewById(rootView, id);
            if (etBillingCity == null) break missingId;
            id = R.id.etBillingRegion;
            SignUpInputTextField etBillingRegion = ViewBindings.findChildViewById(rootView, id);
            if (etBillingRegion == null) break missingId;
            id = R.id.etBillingState;
            SignUpInputTextField etBillingState = ViewBindings.findChildViewById(rootView, id);
            if (etBillingState == null) break missingId;
            id = R.id.etBillingCountry;
            SignUpInputTextField etBillingCountry = ViewBindings.findChildViewById(rootView, id);
            if (etBillingCountry == null) break missingId;
            id = R.id.cbUseSameAddress;
            CheckBox cbUseSameAddress = ViewBindings.findChildViewById(rootView, id);
            if (cbUseSameAddress == null) break missingId;
            id = R.id.ivEditField;
            LinearLayout ivEditField = ViewBindings.findChildViewById(rootView, id);
            if (ivEditField == null) break missingId;
            id = R.id.etDeliveryLine1;
            SignUpInputTextField etDeliveryLine1 = ViewBindings.findChildViewById(rootView, id);
            if (etDeliveryLine1 == null) break missingId;
            id = R.id.etDeliveryLine2;
            SignUpInputTextField etDeliveryLine2 = ViewBindings.findChildViewById(rootView, id);
            if (etDeliveryLine2 == null) break missingId;
            id = R.id.etDeliveryStreetNr;
            SignUpInputTextField etDeliveryStreetNr = ViewBindings.findChildViewById(rootView, id);
            if (etDeliveryStreetNr == null) break missingId;
            id = R.id.etDeliveryDistrict;
            SignUpInputTextField etDeliveryDistrict = ViewBindings.findChildViewById(rootView, id);
            if (etDeliveryDistrict == null) break missingId;
            id = R.id.etDeliveryPostcode;
            SignUpInputTextField etDeliveryPostcode = ViewBindings.findChildViewById(rootView, id);
            if (etDeliveryPostcode == null) break missingId;
            id = R.id.etDeliveryCity;
            SignUpInputTextField etDeliveryCity = ViewBindings.findChildViewById(rootView, id);
            if (etDeliveryCity == null) break missingId;
            id = R.id.etAddressState;
            SignUpInputTextField etAddressState = ViewBindings.findChildViewById(rootView, id);
            if (etAddressState == null) break missingId;
            id = R.id.etDeliveryState;
            SignUpInputTextField etDeliveryState = ViewBindings.findChildViewById(rootView, id);
            if (etDeliveryState == null) break missingId;
            id = R.id.etDeliveryCountry;
            SignUpInputTextField etDeliveryCountry = ViewBindings.findChildViewById(rootView, id);
            if (etDeliveryCountry == null) break missingId;
            id = R.id.llBtnContinueSignup;
            PrimaryButton llBtnContinueSignup = ViewBindings.findChildViewById(rootView, id);
            if (llBtnContinueSignup == null) break missingId;
            id = R.id.ivPrimary;
            PrimaryButton ivPrimary = ViewBindings.findChildViewById(rootView, id);
            if (ivPrimary == null) break missingId;
            // The cast runs only after all 25 lookups succeed. A root that is not a ViewGroup
            // never gets this far, because its very first lookup returns null.
            return new ActivitySignUpAddressBinding((LinearLayout) rootView, toolbar, mainScrollView, fragmentContainer, etBillingLine1, etBillingLine2, etStreetNr, etDistrict, etBillingPostcode, etBillingCity, etBillingRegion, etBillingState, etBillingCountry, cbUseSameAddress, ivEditField, etDeliveryLine1, etDeliveryLine2, etDeliveryStreetNr, etDeliveryDistrict, etDeliveryPostcode, etDeliveryCity, etAddressState, etDeliveryState, etDeliveryCountry, llBtnContinueSignup, ivPrimary);
        }
        // Suppose every view through etBillingCity exists but etBillingRegion is absent. Then id
        // is R.id.etBillingRegion at the break, etBillingState and every later view are never
        // searched, and the message names etBillingRegion.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
