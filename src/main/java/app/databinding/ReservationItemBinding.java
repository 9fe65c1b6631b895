/*
 * Gives typed access to the reservation_item layout: a LinearLayout root with four text views, a
 * LinearLayout section, a vehicles text view and seven buttons. The two inflate methods build the
 * layout and hand its root to bind; bind can also wrap a root from elsewhere. It requires all
 * thirteen children and throws on the first whose id is not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * View binding for reservation_item.xml: one reservation of My activity.
 */
public final class ReservationItemBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot, which returns it typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView carParkName;
    @NonNull
    public final TextView reservationDates;
    @NonNull
    public final TextView reservationNumber;
    @NonNull
    public final TextView unpaidLabel;
    /**
     * Lookups search every level beneath the root, so this binding records nothing about which
     * views, if any, sit inside detailsSection. Hiding that section does not stop them being
     * found.
     */
    @NonNull
    public final LinearLayout detailsSection;
    @NonNull
    public final TextView vehicles;
    @NonNull
    public final Button parkingPassButton;
    @NonNull
    public final Button walletButton;
    @NonNull
    public final Button receiptButton;
    @NonNull
    public final Button optionsButton;
    @NonNull
    public final Button vehiclesButton;
    @NonNull
    public final Button extendButton;
    @NonNull
    public final Button promoCodeButton;

    /**
     * Fourteen positional parameters, twelve of them TextView or Button in long runs. The call at
     * the end of bind must pass them in this order, and the compiler does not catch two same-typed
     * arguments swapped.
     */
    private ReservationItemBinding(@NonNull LinearLayout rootView, @NonNull TextView carParkName, @NonNull TextView reservationDates, @NonNull TextView reservationNumber, @NonNull TextView unpaidLabel, @NonNull LinearLayout detailsSection, @NonNull TextView vehicles, @NonNull Button parkingPassButton, @NonNull Button walletButton, @NonNull Button receiptButton, @NonNull Button optionsButton, @NonNull Button vehiclesButton, @NonNull Button extendButton, @NonNull Button promoCodeButton) {
        this.rootView = rootView;
        this.carParkName = carParkName;
        this.reservationDates = reservationDates;
        this.reservationNumber = reservationNumber;
        this.unpaidLabel = unpaidLabel;
        this.detailsSection = detailsSection;
        this.vehicles = vehicles;
        this.parkingPassButton = parkingPassButton;
        this.walletButton = walletButton;
        this.receiptButton = receiptButton;
        this.optionsButton = optionsButton;
        this.vehiclesButton = vehiclesButton;
        this.extendButton = extendButton;
        this.promoCodeButton = promoCodeButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReservationItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no layout params are built for the root and its layout_
        // attributes wait until other code adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReservationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the adding is done by the next step, and only when
        // asked. parent must be non-null whenever attachToParent is true, since addView is called
        // on it.
        View root = inflater.inflate(R.layout.reservation_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReservationItemBinding bind(@NonNull View rootView) {
        // id is updated before each lookup and the block is left on the first null, so the
        // exception names exactly that view. With carParkName and reservationDates present but
        // reservationNumber absent, the message ends in id/reservationNumber, and later missing
        // buttons go unreported.
        int id = R.id.carParkName;
        missingId:
        {
            TextView carParkName = ViewBindings.findChildViewById(rootView, id);
            if (carParkName == null) break missingId;
            id = R.id.reservationDates;
            TextView reservationDates = ViewBindings.findChildViewById(rootView, id);
            if (reservationDates == null) break missingId;
            id = R.id.reservationNumber;
            TextView reservationNumber = ViewBindings.findChildViewById(rootView, id);
            if (reservationNumber == null) break missingId;
            id = R.id.unpaidLabel;
            TextView unpaidLabel = ViewBindings.findChildViewById(rootView, id);
            if (unpaidLabel == null) break missingId;
            id = R.id.detailsSection;
            LinearLayout detailsSection = ViewBindings.findChildViewById(rootView, id);
            if (detailsSection == null) break missingId;
            id = R.id.vehicles;
            TextView vehicles = ViewBindings.findChildViewById(rootView, id);
            if (vehicles == null) break missingId;
            id = R.id.parkingPassButton;
            Button parkingPassButton = ViewBindings.findChildViewById(rootView, id);
            if (parkingPassButton == null) break missingId;
            id = R.id.walletButton;
            Button walletButton = ViewBindings.findChildViewById(rootView, id);
            if (walletButton == null) break missingId;
            id = R.id.receiptButton;
            Button receiptButton = ViewBindings.findChildViewById(rootView, id);
            if (receiptButton == null) break missingId;
            id = R.id.optionsButton;
            Button optionsButton = ViewBindings.findChildViewById(rootView, id);
            if (optionsButton == null) break missingId;
            id = R.id.vehiclesButton;
            Button vehiclesButton = ViewBindings.findChildViewById(rootView, id);
            if (vehiclesButton == null) break missingId;
            id = R.id.extendButton;
            Button extendButton = ViewBindings.findChildViewById(rootView, id);
            if (extendButton == null) break missingId;
            id = R.id.promoCodeButton;
            Button promoCodeButton = ViewBindings.findChildViewById(rootView, id);
            if (promoCodeButton == null) break missingId;
            // Reached only when all thirteen lookups returned non-null. The cast then requires the
            // root to be a LinearLayout and fails with ClassCastException otherwise.
            return new ReservationItemBinding((LinearLayout) rootView, carParkName, reservationDates, reservationNumber, unpaidLabel, detailsSection, vehicles, parkingPassButton, walletButton, receiptButton, optionsButton, vehiclesButton, extendButton, promoCodeButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
