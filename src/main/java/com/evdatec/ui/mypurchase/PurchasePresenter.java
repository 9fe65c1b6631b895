/*
 * Sets out the abstract contract for a purchase flow on top of MapCameraCallback. The contract has
 * three groups: queries on current state (car park name, currency, payment methods, selected
 * method, feature flags), commands that start work (fee items, location fields, promo redemption,
 * reservation updates), and handlers for user actions and incoming results such as Google Pay
 * data. The class adds no fields or method bodies, so every answer and side effect comes from a
 * subclass.
 */
package com.evdatec.ui.mypurchase;

import android.net.Uri;

import com.elvibex.simplemvp.MapCameraCallback;
import com.evdatec.domain.model.account.PaymentMethod;
import com.evdatec.model.parcel.payment.ParkingPassParcel;
import com.evdatec.model.reservation.Reservation;

import java.util.List;

import com.google.android.gms.wallet.PaymentData;

public abstract class PurchasePresenter extends MapCameraCallback {
    public abstract String getCarParkName();

    public abstract boolean isPaymentInProgress();

    public abstract String getCurrencyCode();

    /**
     * Receives the Uri to continue an interrupted payment with; how it is parsed is left to the
     * subclass.
     */
    public abstract void continueWithPayment(Uri uri);

    public abstract void createGetParkingFeeItemsRequest();

    public abstract boolean isParkingFeeRequired();

    public abstract boolean isPromoCodeEnabled();

    public abstract boolean isPaymentEnabled();

    public abstract void fetchLocationFields();

    public abstract boolean isAutoRenewEnabled();

    public abstract ParkingPassParcel getParkingPassInfoForPurchase();

    /**
     * Returns a raw List, so callers cast its elements; getSelectedPaymentMethod returns the
     * chosen entry as a typed PaymentMethod.
     */
    public abstract List getPaymentMethods();

    public abstract PaymentMethod getSelectedPaymentMethod();

    public abstract boolean isGPayAvailable();

    public abstract boolean hasCarParkRestrictions();

    public abstract void onDurationClicked();

    public abstract boolean isUserLoggedIn();

    public abstract void onPaymentClicked();

    public abstract void onBillingAddressClicked();

    public abstract void onAddCreditCardClicked();

    public abstract void onConfirmPurchaseClicked();

    public abstract void onCloseClicked();

    public abstract void onEventChooserClicked();

    /**
     * Receives the PaymentData object produced by the Google Pay Wallet API.
     */
    public abstract void onGPayDataReceived(PaymentData paymentData);

    public abstract void onDurationPickerClicked();

    public abstract void onQrCodeRequested();

    public abstract void onLoginClicked();

    /**
     * Takes the reservation explicitly along with the code, whereas onPromoCodeChanged only
     * carries the text being edited.
     */
    public abstract void redeemPromoCode(Reservation reservation, String promoCode);

    public abstract void onPromoCodeApplied();

    public abstract void setPayment3DSDialogCancelled();

    public abstract void onAutoRenewToggled();

    public abstract void onSliderAnimationFinished();

    public abstract void onPaymentRetried();

    /**
     * Replaces the reservation the flow works on; redeemPromoCode is passed its reservation
     * separately rather than reading this one.
     */
    public abstract void updateReservation(Reservation reservation);

    public abstract void onEventSelected(String eventId);

    public abstract void onPromoCodeChanged(String promoCode);
}
