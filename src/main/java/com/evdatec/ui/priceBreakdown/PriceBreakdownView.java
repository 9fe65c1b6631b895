/*
 * Display contract for the price breakdown and checkout screen. The implementer fills in location,
 * duration, vehicle, address, payment method and price rows, and turns payment and login controls
 * on or off. It also shows 3D dialogs, slider animations, errors, a Pix purchase or a thank-you
 * screen.
 */
package com.evdatec.ui.priceBreakdown;

import com.elvibex.simplemvp.MvpView;
import com.evdatec.domain.model.account.PaymentMethod;
import com.evdatec.domain.model.payment.PixPurchaseQrCodeDomainModel;
import com.evdatec.domain.model.reservation.ParkingTime;
import com.evdatec.model.parcel.payment.ParkingPassParcel;

import java.util.ArrayList;

import kotlin.Pair;

public interface PriceBreakdownView extends MvpView {
    /**
     * Title and price are both strings, so the price arrives already formatted.
     */
    void addAdditionalServicesBreakdown(String title, String price);

    void addPromoCodeToPriceBreakdown(String promoCode);

    void close();

    void disablePayment();

    void enablePayment();

    void hideEndTimeView();

    void hideGPayLoading();

    void hideLoginButton();

    void hideVehicleInfoMessage();

    void openLoginPage();

    void setDeliveryAddress(String address);

    void setDuration(ParkingTime parkingTime, int mode);

    void setLocation(String location);

    /**
     * Confirms the purchase with its pass; the flag tells of a prepaid card, which is registered.
     */
    void showThankYou(ParkingPassParcel parkingPassParcel, boolean isRegisterMessage);

    void setPaymentMethod(PaymentMethod paymentMethod);

    /**
     * Each pair is a row's label and its formatted amount.
     */
    void setPriceBreakdown(ArrayList<Pair<String, String>> items);

    /**
     * The total arrives as a formatted string, like the rows passed to setPriceBreakdown.
     */
    void setTotalPrice(String totalPrice);

    void setVehicleInfo(String vehicleInfo);

    void show3DsDialog(String url);

    /**
     * Overload of the URL-only variant that also takes a payload string, matching the two 3D
     * callbacks in PaymentResultView.
     */
    void show3DsDialog(String url, String payload);

    void showAddDeliveryAddressInfoMessage();

    void showAddVehicleInfoMessage();

    void showAddCreditCardMessage();

    void showLoginButton();

    void showAutoRenewDialog();

    void showDeliveryAddressInfo();

    void showErrorMessage(String message);

    void showGPayButton();

    void showGenericError();

    void showPaymentAuthError();

    void showPaymentFailedSliderAnimation();

    void showPaymentMethodInfo();

    void showPaymentNotCompletedError();

    void showPaymentSuccessfulSliderAnimation();

    void showPaymentTimeoutError();

    /**
     * Receives the same QR-code model that PaymentResultView delivers when a Pix purchase session
     * is created.
     */
    void openPixPurchase(PixPurchaseQrCodeDomainModel qrCodeDomainModel);

    void showSlider();

    void showVehicleInfo();
}
