/*
 * Binds the parking purchase screen under a LinearLayout root. It covers the parking-type buttons
 * and their container, the chosen product's container, icons and texts, a promo code view and an
 * additional services view. The one inflate overload inflates the layout and passes the root
 * straight to the private constructor, which looks up every child by id; there is no bind method,
 * and callers always pass the parent argument, which may be null. Lookups are not checked, so
 * construction does not throw when an id is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;
import com.evdatec.designsystem.view.mypurchase.PromoCodeView;
import com.evdatec.views.AdditionalServicesView;

/**
 * View binding for purchase_parking.xml: the parking type buttons, the chosen product, its promo
 * code and its additional services.
 */
public final class PurchaseParkingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout parkingTypesLayout;
    @NonNull
    public final Button parkNowButton;
    @NonNull
    public final Button parkYouGoButton;
    @NonNull
    public final Button parkNowMostPopularProductButton;
    @NonNull
    public final Button bookInAdvanceButton;
    @NonNull
    public final Button seasonTicketButton;
    @NonNull
    public final Button eventParkingButton;
    @NonNull
    public final Button latePayButton;
    @NonNull
    public final Button prepaidCardButton;
    @NonNull
    public final LinearLayout parkingProductLayout;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView productTypeView;
    @NonNull
    public final TextView productNameView;
    @NonNull
    public final TextView rateTypeView;
    @NonNull
    public final PromoCodeView promoCodeView;
    @NonNull
    public final AdditionalServicesView additionalServices;

    /**
     * Receives the root already cast by inflate; lookups happen once here and the fields are
     * final, so they keep the views found at construction.
     */
    private PurchaseParkingBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // Each findChildViewById starts from the root, so views nested in containers such as
        // parkingTypesLayout are reached without going through that container.
        parkingTypesLayout = ViewBindings.findChildViewById(rootView, R.id.parkingTypesLayout);
        parkNowButton = ViewBindings.findChildViewById(rootView, R.id.parkNowButton);
        parkYouGoButton = ViewBindings.findChildViewById(rootView, R.id.parkYouGoButton);
        parkNowMostPopularProductButton = ViewBindings.findChildViewById(rootView, R.id.parkNowMostPopularProductButton);
        bookInAdvanceButton = ViewBindings.findChildViewById(rootView, R.id.bookInAdvanceButton);
        seasonTicketButton = ViewBindings.findChildViewById(rootView, R.id.seasonTicketButton);
        eventParkingButton = ViewBindings.findChildViewById(rootView, R.id.eventParkingButton);
        latePayButton = ViewBindings.findChildViewById(rootView, R.id.latePayButton);
        prepaidCardButton = ViewBindings.findChildViewById(rootView, R.id.prepaidCardButton);
        parkingProductLayout = ViewBindings.findChildViewById(rootView, R.id.parkingProductLayout);
        iconView = ViewBindings.findChildViewById(rootView, R.id.iconView);
        iconImage = ViewBindings.findChildViewById(rootView, R.id.iconImage);
        productTypeView = ViewBindings.findChildViewById(rootView, R.id.productTypeView);
        productNameView = ViewBindings.findChildViewById(rootView, R.id.productNameView);
        rateTypeView = ViewBindings.findChildViewById(rootView, R.id.rateTypeView);
        promoCodeView = ViewBindings.findChildViewById(rootView, R.id.promoCodeView);
        additionalServices = ViewBindings.findChildViewById(rootView, R.id.additionalServices);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PurchaseParkingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params; with attachToRoot false the inflater returns the layout
        // root itself, which the constructor needs, and parent may be null when attachToParent is
        // false.
        View root = inflater.inflate(R.layout.purchase_parking, parent, false);
        // When true, parent must be non-null or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast requires the layout root to be a LinearLayout; otherwise ClassCastException is
        // thrown before any lookup.
        return new PurchaseParkingBinding((LinearLayout) root);
    }
}
