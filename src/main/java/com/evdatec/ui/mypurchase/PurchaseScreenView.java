/*
 * Declares every operation the purchase screen exposes: toggling sections (promo code, payment
 * options, additional services, event chooser, slider, auto-renew, duration hint), filling in
 * titles, prices and durations, opening other pages, and showing errors and payment result
 * animations. Many calls come in show/hide or enable/disable pairs, and nothing here reverses a
 * state on its own, so the caller must issue the opposite call to restore it. The nested
 * DefaultImpls class provides a static form of setPromoCodeStateError whose text argument can be
 * left out.
 */
package com.evdatec.ui.mypurchase;

import com.elvibex.simplemvp.MvpView;
import com.evdatec.domain.model.account.PaymentMethod;
import com.evdatec.domain.model.carparkdata.CarPark;
import com.evdatec.domain.model.payment.PixPurchaseQrCodeDomainModel;
import com.evdatec.domain.model.reservation.ParkingTime;
import com.evdatec.domain.model.reservation.ReservationType;
import com.evdatec.domain.model.reservation.ReservationTypeButtonState;
import com.evdatec.model.parcel.payment.ParkingPassParcel;

import java.util.ArrayList;
import java.util.List;

public interface PurchaseScreenView extends MvpView {
    void hideAdditionalServices();

    void showPromoCodeField();

    void setDurationText(String duration);

    void hideGPayButton();

    void showPurchaseSummary();

    void hidePromoCodeField();

    void showTermsDialog();

    void disableConfirmButton();

    void enableConfirmButton();

    void showPixQrCode();

    void hideRestrictionsDialog();

    void setReservationTypeDetails(ReservationType reservationType, String title, String description);

    void setReservationTypeSelected(ReservationType reservationType, String title);

    void showDurationHint();

    void hideDurationHint();

    void showCarParkUnavailable();

    void hideAutoRenewSwitch();

    void setCarParkTitle(String title);

    /**
     * Takes a raw List; setSelectedPaymentMethod sets the chosen entry separately.
     */
    void setPaymentMethods(List paymentMethods);

    void showAdditionalServices();

    void hideTotalPrice();

    void setSelectedPaymentMethod(PaymentMethod paymentMethod);

    void showPaymentDetails();

    void setReservationType(ReservationType reservationType);

    void setPriceBreakdown(String price, String fee);

    /**
     * Labels and values arrive as two separate raw lists plus a plain int index, so keeping the
     * sizes equal and the index in range is up to the caller.
     */
    void setDurationOptions(List labels, List values, int selectedIndex);

    void hideEventChooser();

    void showEventChooser();

    void showPixPayment(PixPurchaseQrCodeDomainModel pixQrCode);

    void expandAdditionalInfo();

    void showBillingAddressButton();

    void hideCarParkDetails();

    void showAutoRenewInfo();

    void showDurationArrow();

    void showEmptyPaymentMethods();

    void hideChoosePaymentDialog();

    void setCarParkAddress(String address);

    void showSavedPaymentMethods();

    void hideSlider();

    void showPaymentProcessing();

    void showPaymentPending();

    void hidePaymentOptions();

    void showDurationCalendar();

    void hideServiceFees();

    void setErrorText(String text);

    void showSuccessScreen();

    void setParkingPass(ParkingPassParcel parkingPass, boolean isEnabled);

    void close();

    void collapseExpandableViews(boolean isCollapsed);

    void disableParkingProduct();

    void disablePayment();

    void dismissChoosePaymentDialog();

    void enablePayment();

    void hideDurationArrow();

    void hideKeyboard();

    void hideLoading();

    void openAddCreditCardPage();

    void openBillingAddressPage();

    void openCarParkDetailsPage(CarPark carPark);

    void openDurationCalendarPageSingle(ParkingTime parkingTime);

    void openDurationPickerPage();

    void openEventChooserPage(String locationId);

    void openLoginPage();

    void openQrCodePage();

    void setDuration(ParkingTime parkingTime, int position);

    /**
     * One overload takes a resource id and the other a message string; DefaultImpls forwards only
     * to the String form.
     */
    void setPromoCodeStateError(int messageRes);

    void setPromoCodeStateError(String message);

    void setPromoCodeStateLoading();

    void setPromoCodeStateReset(boolean clearText);

    void setPromoCodeStateSuccess(String message);

    void setReservationTypeButtons(ReservationTypeButtonState state);

    void setTotalPrice(String price);

    void setupAdditionalServiceLists(ArrayList services);

    /**
     * The URL-only and URL-plus-data overloads mirror the two
     * PurchaseResultView.onPayment3DRequired callbacks.
     */
    void show3DsDialog(String url);

    void show3DsDialog(String url, String data);

    void showAutoRenewDialog();

    /**
     * Receives the list and the current selection together, whereas setPaymentMethods and
     * setSelectedPaymentMethod set the same two values in separate calls.
     */
    void showChoosePaymentDialog(List paymentMethods, PaymentMethod selectedPaymentMethod);

    void showCloseAlertDialog();

    void showErrorMessage(String message);

    void showGPayButton();

    void showGenericError();

    void showLoading();

    void showPaymentAuthError();

    void showPaymentFailedSliderAnimation();

    void showPaymentNotCompletedError();

    void showPaymentSuccessfulSliderAnimation();

    void showPaymentTimeoutError();

    void showPromoCodeWarningDialog(String message);

    void showRestrictionsDialog(String restrictions);

    void showSlider();

    // The presenter also calls these.
    void showQuickParkNow();

    void showParkingPassSuccess();

    void hideProgress();

    void showInfoDialog();

    void setLocationName(String name);

    void refreshDuration();

    /**
     * Receives the purchased pass together with a flag for the quick park now case.
     */
    void showPurchaseResult(ParkingPassParcel parkingPass, boolean isQuickParkNow);

    void showSecondaryInfo();

    void hideSecondaryInfo();

    void showPassPaymentInfo();

    void hidePassPaymentInfo();

    void showVehicleSection();

    void resetAdditionalServiceViews();

    void showLoginHint();

    /**
     * Holds static helpers that take the view as an explicit $this argument instead of being
     * called on an instance.
     */
    public abstract static class DefaultImpls {
        /**
         * Forwards to the String overload of setPromoCodeStateError, with bit 0 of $mask marking
         * the text as omitted.
         */
        public static void setPromoCodeStateError(PurchaseScreenView $this, String text, int $mask, Object $handler) {
            // Any non-null $handler throws UnsupportedOperationException before the view is
            // called.
            if ($handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setPromoCodeStateError");
            }
            // Only bit 0 is tested: mask 1 with text "x" passes null, while mask 0 or 2 passes "x"
            // unchanged.
            if (($mask & 1) != 0) {
                text = (String) null;
            }

            $this.setPromoCodeStateError(text);
        }
    }
}
