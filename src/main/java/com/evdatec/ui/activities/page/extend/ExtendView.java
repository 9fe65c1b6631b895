/*
 * View contract for the extend form. It fills in the location, date, end time, duration, vehicle,
 * payment method and price range, then shows terms, confirmation, success or cancellation. Errors
 * can be given as text or as resource ids.
 */
package com.evdatec.ui.activities.page.extend;

import time.DateTime;

import com.elvibex.simplemvp.MvpView;
public interface ExtendView extends MvpView {

    void showErrorMessage(int resId);
    void showErrorMessage(String message);

    void hideLoading();

    void showExtendForm();

    void showLocation(String address);

    void showParkingDate(String date);

    void showEndTime(String endTime);

    void showDuration(String time);

    void showVehicle(String vehicleId);

    void showDiscount();

    void showPaymentMethod(DateTime cardNumber, String paymentMethodName);
    void showPriceRange(String priceFrom, String priceTo);

    void showTerms();
    void showConfirmation();

    void showNote(String note);

    void showExtendSuccess();
    void showCancelled();

}
