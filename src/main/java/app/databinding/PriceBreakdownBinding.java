/*
 * Holds references to every view on the price-breakdown screen. These run from the toolbar and
 * duration view through the price list and total, the vehicle, payment-method and delivery rows
 * and the login button, to the payment slider, Google Pay button, e-mail rows, close button and
 * progress overlay. Unlike the bind-based bindings, it resolves all views inside its private
 * constructor with findViewById on the inflated root, and its only entry points are the two
 * inflate overloads. Lookups are not checked, so construction does not throw when the layout lacks
 * one of these ids.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evdatec.R;
import com.evdatec.designsystem.view.button.PrimaryButton;
import com.evdatec.designsystem.view.mypurchase.PurchaseDurationView;
import com.evdatec.designsystem.view.mypurchase.PurchaseSlider;
import com.evdatec.designsystem.view.mypurchase.StatefulGPayButton;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

/**
 * View binding for price_breakdown.xml: the price breakdown of a purchase and the slide that pays it,
 * for the reservation's breakdown and the instant app's (its e-mail rows, close button and loader).
 */
public final class PriceBreakdownBinding implements ViewBinding {
    /**
     * Public root field; getRoot returns this same LinearLayout.
     */
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final IndigoToolbar toolbar;
    @NonNull
    public final TextView location;
    @NonNull
    public final TextView tvEndTimeTitle;
    @NonNull
    public final PurchaseDurationView durationView;
    @NonNull
    public final RecyclerView priceList;
    @NonNull
    public final TextView totalPrice;
    @NonNull
    public final LinearLayout priceBreakdownVehicleInfoView;
    @NonNull
    public final TextView vehicleInfo;
    @NonNull
    public final TextView priceBreakdownAddVehicleMessage;
    @NonNull
    public final LinearLayout priceBreakdownPaymentMethodInfoView;
    @NonNull
    public final TextView paymentMethod;
    @NonNull
    public final TextView priceBreakdownAddCreditCardMessage;
    @NonNull
    public final LinearLayout priceBreakdownDeliveryInfoView;
    @NonNull
    public final TextView deliveryAddress;
    @NonNull
    public final TextView priceBreakdownAddDeliveryAddressMessage;
    @NonNull
    public final PrimaryButton priceBreakdownLoginButton;
    @NonNull
    public final FrameLayout sliderParent;
    @NonNull
    public final PurchaseSlider slider;
    @NonNull
    public final FrameLayout btnGpayLayout;
    @NonNull
    public final StatefulGPayButton gPayButton;
    @NonNull
    public final TextView tvEmailInfo;
    @NonNull
    public final TextView tvAddEmailMessage;
    @NonNull
    public final Button btnClose;
    @NonNull
    public final FrameLayout flProgress;

    /**
     * Takes the already inflated root; the cast requires that root to be a LinearLayout, and each
     * findViewById below searches the whole tree under it, so views nested inside the info rows
     * are found directly.
     */
    private PriceBreakdownBinding(@NonNull View root) {
        rootLayout = (LinearLayout) root;
        // Each lookup runs once here and the fields are final, so they keep the views found at
        // construction.
        toolbar = root.findViewById(R.id.toolbar);
        location = root.findViewById(R.id.location);
        tvEndTimeTitle = root.findViewById(R.id.tvEndTimeTitle);
        durationView = root.findViewById(R.id.durationView);
        priceList = root.findViewById(R.id.priceList);
        totalPrice = root.findViewById(R.id.totalPrice);
        priceBreakdownVehicleInfoView = root.findViewById(R.id.priceBreakdownVehicleInfoView);
        vehicleInfo = root.findViewById(R.id.vehicleInfo);
        priceBreakdownAddVehicleMessage = root.findViewById(R.id.priceBreakdownAddVehicleMessage);
        priceBreakdownPaymentMethodInfoView = root.findViewById(R.id.priceBreakdownPaymentMethodInfoView);
        paymentMethod = root.findViewById(R.id.paymentMethod);
        priceBreakdownAddCreditCardMessage = root.findViewById(R.id.priceBreakdownAddCreditCardMessage);
        priceBreakdownDeliveryInfoView = root.findViewById(R.id.priceBreakdownDeliveryInfoView);
        deliveryAddress = root.findViewById(R.id.deliveryAddress);
        priceBreakdownAddDeliveryAddressMessage = root.findViewById(R.id.priceBreakdownAddDeliveryAddressMessage);
        priceBreakdownLoginButton = root.findViewById(R.id.priceBreakdownLoginButton);
        sliderParent = root.findViewById(R.id.sliderParent);
        slider = root.findViewById(R.id.slider);
        btnGpayLayout = root.findViewById(R.id.btnGpayLayout);
        gPayButton = root.findViewById(R.id.gPayButton);
        tvEmailInfo = root.findViewById(R.id.tvEmailInfo);
        tvAddEmailMessage = root.findViewById(R.id.tvAddEmailMessage);
        btnClose = root.findViewById(R.id.btnClose);
        flProgress = root.findViewById(R.id.flProgress);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static PriceBreakdownBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a container, so there are no parent layout params and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PriceBreakdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the inflater can build layout params from it; with attachToRoot
        // false the call returns the new root, which is what the constructor needs.
        View root = inflater.inflate(R.layout.price_breakdown, parent, false);
        // Requires a non-null parent when true; addView runs after inflation, so the binding
        // always wraps the inflated root rather than parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Goes straight to the constructor, since this class has no bind method to reuse an
        // existing view.
        return new PriceBreakdownBinding(root);
    }
}
