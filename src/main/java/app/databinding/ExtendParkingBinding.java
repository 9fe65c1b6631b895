/*
 * Collects the thirteen child views of extend_parking, from the IndigoToolbar at the top to the
 * PrimaryButton confirmButton, behind one LinearLayout-rooted object. Both inflate overloads pass
 * the new tree to bind, and bind can also take a tree inflated elsewhere. bind resolves the ids
 * one by one in the order the fields are declared and stops at the first that is missing, so a
 * returned binding always has every field set, and a failure names exactly one id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.evdatec.designsystem.view.button.PrimaryButton;
import com.evdatec.designsystem.view.durationpicker.DurationSinglePicker;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * View binding for extend_parking.xml: the screen that extends an active reservation.
 */
public final class ExtendParkingBinding implements ViewBinding {
    /**
     * The LinearLayout handed to bind and returned by getRoot; distinct from priceContainer, which
     * is a LinearLayout found below it.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final IndigoToolbar toolbar;
    @NonNull
    public final TextView locationView;
    @NonNull
    public final TextView dateRangeView;
    @NonNull
    public final TextView licenseView;
    @NonNull
    public final TextView paymentCardView;
    /**
     * A DurationSinglePicker rather than a TextView; bind assigns it from the generic lookup, so a
     * view of another class under this id fails with ClassCastException at that assignment.
     */
    @NonNull
    public final DurationSinglePicker durationPicker;
    @NonNull
    public final TextView parkingDateView;
    @NonNull
    public final TextView noteView;
    /**
     * Looked up like the other views, so it is found even when nested deeper below the root rather
     * than being a direct child.
     */
    @NonNull
    public final LinearLayout priceContainer;
    @NonNull
    public final TextView amountView;
    @NonNull
    public final TextView messageView;
    @NonNull
    public final TextView termsView;
    @NonNull
    public final PrimaryButton confirmButton;

    /**
     * Thirteen views plus the root, in the same order bind finds them; several neighbouring
     * parameters are TextViews, so the order of the call's arguments matters.
     */
    private ExtendParkingBinding(@NonNull LinearLayout rootView, @NonNull IndigoToolbar toolbar, @NonNull TextView locationView, @NonNull TextView dateRangeView, @NonNull TextView licenseView, @NonNull TextView paymentCardView, @NonNull DurationSinglePicker durationPicker, @NonNull TextView parkingDateView, @NonNull TextView noteView, @NonNull LinearLayout priceContainer, @NonNull TextView amountView, @NonNull TextView messageView, @NonNull TextView termsView, @NonNull PrimaryButton confirmButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.locationView = locationView;
        this.dateRangeView = dateRangeView;
        this.licenseView = licenseView;
        this.paymentCardView = paymentCardView;
        this.durationPicker = durationPicker;
        this.parkingDateView = parkingDateView;
        this.noteView = noteView;
        this.priceContainer = priceContainer;
        this.amountView = amountView;
        this.messageView = messageView;
        this.termsView = termsView;
        this.confirmButton = confirmButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExtendParkingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attach false, giving a free-standing tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExtendParkingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; the flag only governs the addView that follows, which
        // throws NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.extend_parking, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExtendParkingBinding bind(@NonNull View rootView) {
        // id starts at the first lookup and is reassigned before each later one, so on a miss it
        // names that view: with durationPicker absent, five lookups succeed, id is
        // R.id.durationPicker, and the exception message carries its resource name.
        int id = R.id.toolbar;
        missingId:
        {
            IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.locationView;
            TextView locationView = ViewBindings.findChildViewById(rootView, id);
            if (locationView == null) break missingId;
            id = R.id.dateRangeView;
            TextView dateRangeView = ViewBindings.findChildViewById(rootView, id);
            if (dateRangeView == null) break missingId;
            id = R.id.licenseView;
            TextView licenseView = ViewBindings.findChildViewById(rootView, id);
            if (licenseView == null) break missingId;
            id = R.id.paymentCardView;
            TextView paymentCardView = ViewBindings.findChildViewById(rootView, id);
            if (paymentCardView == null) break missingId;
            id = R.id.durationPicker;
            DurationSinglePicker durationPicker = ViewBindings.findChildViewById(rootView, id);
            if (durationPicker == null) break missingId;
            id = R.id.parkingDateView;
            TextView parkingDateView = ViewBindings.findChildViewById(rootView, id);
            if (parkingDateView == null) break missingId;
            id = R.id.noteView;
            TextView noteView = ViewBindings.findChildViewById(rootView, id);
            if (noteView == null) break missingId;
            id = R.id.priceContainer;
            LinearLayout priceContainer = ViewBindings.findChildViewById(rootView, id);
            if (priceContainer == null) break missingId;
            id = R.id.amountView;
            TextView amountView = ViewBindings.findChildViewById(rootView, id);
            if (amountView == null) break missingId;
            id = R.id.messageView;
            TextView messageView = ViewBindings.findChildViewById(rootView, id);
            if (messageView == null) break missingId;
            id = R.id.termsView;
            TextView termsView = ViewBindings.findChildViewById(rootView, id);
            if (termsView == null) break missingId;
            id = R.id.confirmButton;
            // Last lookup; passing it means all thirteen views exist, and what follows can now
            // fail only on the root cast.
            PrimaryButton confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) break missingId;
            return new ExtendParkingBinding((LinearLayout) rootView, toolbar, locationView, dateRangeView, licenseView, paymentCardView, durationPicker, parkingDateView, noteView, priceContainer, amountView, messageView, termsView, confirmButton);
        }
        // Only reached through break; getResourceName turns the failed id into its
        // package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
