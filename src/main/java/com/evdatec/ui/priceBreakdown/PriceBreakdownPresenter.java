/*
 * Abstract presenter for the price breakdown screen, built on MapCameraCallback. Subclasses report
 * whether payment is in progress or required, accept Google Pay data and redirect URIs, pay for a
 * reservation with a reference, and supply parking pass info for the purchase.
 */
package com.evdatec.ui.priceBreakdown;

import android.net.Uri;

import com.elvibex.simplemvp.MapCameraCallback;
import com.evdatec.model.parcel.payment.ParkingPassParcel;
import com.evdatec.model.reservation.Reservation;

import com.google.android.gms.wallet.PaymentData;

public abstract class PriceBreakdownPresenter extends MapCameraCallback {

    public abstract boolean isPaymentInProgress();

    public abstract boolean isPaymentRequired();

    public abstract void onGPayDataReceived(PaymentData gPayPaymentData);

    public abstract void payForReservation(Reservation reservation, String paymentReference);

    public abstract void continueWithPayment(Uri uri);

    public abstract ParkingPassParcel getParkingPassInfoForPurchase();

    public abstract void setPayment3DSDialogCancelled();
}
