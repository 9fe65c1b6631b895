package com.evdatec.ui.priceBreakdown;

import com.elvibex.simplemvp.MvpView;
import com.evdatec.domain.model.account.PaymentMethod;
import com.evdatec.domain.model.payment.PixPurchaseQrCodeDomainModel;
import com.evdatec.domain.model.reservation.ParkingTime;
import com.evdatec.model.parcel.payment.ParkingPassParcel;

import java.util.ArrayList;

public interface PriceBreakdownView extends MvpView {
    void addAdditionalServicesBreakdown(String title, String price);

    void addPromoCodeToPriceBreakdown(String promoCode);

    void close();

    /**
     * This is paired with enablePayment, and the view keeps whichever state was set last.
     */
    void disablePayment();

    void enablePayment();

    void hideDeliveryInfoMessage();

    void hideEndTimeView();

    void hidePaymentInfo();

    void hideSlider();

    void hideVehicleInfo();

    void hideVehicleInfoMessage();

    void openLoginPage();

    void setDeliveryAddress(String address);

    /**
     * The mode is a plain int, so the compiler does not check its values.
     */
    void setDuration(ParkingTime parkingTime, int mode);

    void setLocation(String location);

    /**
     * The enabled flag lets a pass be shown without being selectable.
     */
    void setParkingPass(ParkingPassParcel parkingPassParcel, boolean enabled);

    void setPaymentMethod(PaymentMethod paymentMethod);

    /**
     * This is a raw ArrayList, so element types go unchecked and callers must agree on them.
     */
    void setPriceBreakdown(ArrayList items);

    void setTotalPrice(String totalPrice);

    void setVehicleInfo(String vehicleInfo);

    /**
     * The overload below adds a payload for flows that need more than the URL.
     */
    void show3DsDialog(String url);

    void show3DsDialog(String url, String payload);

    void showAddDeliveryAddressInfoMessage();

    void showAddVehicleInfoMessage();

    void showAutoRenewDialog();

    void showDeliveryAddressInfo();

    void showErrorMessage(String message);

    void showGPayButton();

    void showGenericError();

    void showPaymentAuthError();

    /**
     * This is the failure counterpart of showPaymentSuccessfulSliderAnimation.
     */
    void showPaymentFailedSliderAnimation();

    void showPaymentMethodInfo();

    void showPaymentNotCompletedError();

    void showPaymentSuccessfulSliderAnimation();

    void showPaymentTimeoutError();

    void showPixQrCode(PixPurchaseQrCodeDomainModel qrCodeDomainModel);

    void showSlider();

    void showVehicleInfo();
}
