/*
 * Binds an item_subscription_car_park row: name and address TextViews and an ImageView, all under
 * a LinearLayout root. Inflation goes through bind, which checks the three ids in order and throws
 * NullPointerException naming the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * View binding for item_subscription_car_park.xml: a car park row of the pass map's lists.
 */
public final class ItemSubscriptionCarParkBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView carParkName;
    @NonNull
    public final TextView carParkAddress;
    /**
     * An ImageView, not a Button; bind assigns it from the generic lookup, so a view of another
     * class under this id fails with ClassCastException.
     */
    @NonNull
    public final ImageView mapPinButton;

    private ItemSubscriptionCarParkBinding(@NonNull LinearLayout rootView, @NonNull TextView carParkName, @NonNull TextView carParkAddress, @NonNull ImageView mapPinButton) {
        this.rootView = rootView;
        this.carParkName = carParkName;
        this.carParkAddress = carParkAddress;
        this.mapPinButton = mapPinButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSubscriptionCarParkBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a parentless, unattached inflate.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSubscriptionCarParkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent only for layout params; the root is attached by the addView below when
        // requested, so parent must be non-null then.
        View root = inflater.inflate(R.layout.item_subscription_car_park, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSubscriptionCarParkBinding bind(@NonNull View rootView) {
        // For example, a row missing only mapPinButton passes the first two checks, leaves id at
        // R.id.mapPinButton and throws with that name.
        int id = R.id.carParkName;
        missingId:
        {
            TextView carParkName = ViewBindings.findChildViewById(rootView, id);
            if (carParkName == null) break missingId;
            id = R.id.carParkAddress;
            TextView carParkAddress = ViewBindings.findChildViewById(rootView, id);
            if (carParkAddress == null) break missingId;
            id = R.id.mapPinButton;
            ImageView mapPinButton = ViewBindings.findChildViewById(rootView, id);
            if (mapPinButton == null) break missingId;
            // All three children exist by now; the cast still throws ClassCastException if the
            // row's root is not a LinearLayout.
            return new ItemSubscriptionCarParkBinding((LinearLayout) rootView, carParkName, carParkAddress, mapPinButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
