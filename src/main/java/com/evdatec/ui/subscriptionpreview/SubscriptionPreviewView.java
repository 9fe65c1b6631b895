/*
 * Lists what the subscription preview screen can be told to show or do. This covers address,
 * vehicle and car park details, promo code state, the price and its breakdown, start and end
 * times, terms, payment methods, loading, confirmation and errors. It also covers opening the
 * login, card, billing and thank-you pages. showAddressPicker and showSubscriptionDetails are
 * defaults that call refreshPreview and hidePromoCode, so implementers supply only those two.
 */
package com.evdatec.ui.subscriptionpreview;

import com.elvibex.simplemvp.MvpView;
import com.evdatec.domain.model.account.PaymentMethod;
import com.evdatec.domain.model.reservation.ParkingTime;
import com.evdatec.domain.model.subscription.DeliveryAddressItemDomainModel;
import com.evdatec.domain.model.subscription.SubscriptionPriceDomainModel;
import com.evdatec.model.subscription.InvoiceViewData;
import com.evdatec.model.subscription.SubscriptionCarPark;

import vehicle.Vehicle;

import java.util.ArrayList;
import java.util.List;

public interface SubscriptionPreviewView extends MvpView {

    /** After a pass is saved: the slider returns to its start. */
    default void showAddressPicker() {
        refreshPreview();
    }

    void refreshPreview();

    /** Prices came in: the error view goes. */
    default void showSubscriptionDetails() {
        hidePromoCode();
    }

    /** A logged-in account lacks what a pass needs. */
    void showAccountIncompleteError();

    void closeView();

    /**
     * The address comes as separate phone, street and house number strings, the same three values
     * the presenter's updateDeliveryAddress takes.
     */
    void showAddressDetails(List<String> paymentMethods, String phoneNumber, String streetName, String houseNumber);

    void showVehicleList();

    void showNoVehicles();

    void showCarParks(List<Vehicle> carParks);

    void showCarParkSummary(SubscriptionCarPark subscriptionCarPark);

    void setPromoCodeApplied(String appliedPromoCode, boolean hasResponseError);

    void hidePromoCode();

    void showPriceBreakdown(List<Vehicle> subscriptionPriceDomainModels, List<Vehicle> subscriptionTaxItemDomainModels, int currencySign);

    void showPriceBreakdownSheet();

    void showLoading();

    void hideLoading();

    void showPrice(SubscriptionPriceDomainModel subscriptionPriceDomainModel);

    void showPreviewSummary(ParkingTime startDateTime, SubscriptionCarPark subscriptionCarPark, boolean termsAccepted);

    void showTermsDialog();

    /**
     * warnings is typed as ArrayList, not List, so callers must pass that concrete class or copy
     * into one.
     */
    void showConfirmation(SubscriptionCarPark subscriptionCarPark, String orderNumber, ArrayList<InvoiceViewData> warnings);

    void showErrorDialog(String errorMessage);

    void openThankYouPage();

    void setSubmitEnabled(boolean enabled);

    void setCardAdded(boolean hasPaymentMethod);

    void setTermsChecked(boolean termsAccepted);

    void openAddCreditCardPage();

    void openBillingAddressPage();

    void showDeliveryAddress(DeliveryAddressItemDomainModel selectedAddress);

    void setVehicleName(String licensePlate);

    void setDeliveryNote(String message);

    void showPaymentMethods(List<PaymentMethod> paymentMethods, PaymentMethod defaultPaymentMethod);

    void setPromoFieldEnabled(boolean enabled);

    void openLoginPage();

    void showDefaultPaymentMethod(PaymentMethod lastUsedPaymentMethod);

    void showStartTime(ParkingTime startDateTime);

    void showEndTime(ParkingTime endTime);

    void showEndTimeDialog();

    void setSaveEnabled(boolean enabled);

    void showNoPaymentMethod();

    void showPromoCodeError(String errorMessage);

    void showPromoCode(String requestedPromoCode);
}
