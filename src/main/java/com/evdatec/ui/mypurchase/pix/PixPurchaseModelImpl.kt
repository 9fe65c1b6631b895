/*
 * Keeps the latest Pix QR code for the purchase screen and reports its time left to the presenter.
 * A received code is stored and shown first. onPixExpired then measures the milliseconds left
 * before the code's expiry, and a confirmed payment resets the reservation.
 */
package com.evdatec.ui.mypurchase.pix

import org.threeten.bp.ZonedDateTime
import com.evdatec.domain.model.payment.PixPurchaseQrCodeDomainModel
import com.evdatec.manager.ReservationDialog

class PixPurchaseModelImpl(private val reservationManager: ReservationDialog) :PixPresenter() {
    private var purchaseQrCode: PixPurchaseQrCodeDomainModel? =  null

    /**
     * Example: an expiry at 12:05:00 and a current time of 12:04:30 give 30000. Any expiry already
     * past gives a negative value.
     */
    private fun remainingMillis(expirationDate: ZonedDateTime, now: ZonedDateTime): Long {
        return expirationDate.toInstant().toEpochMilli() - now.toInstant().toEpochMilli()
    }

    private fun getCurrentTime(): ZonedDateTime {
        return ZonedDateTime.now()
    }

    override fun getPixQrCode(): PixPurchaseQrCodeDomainModel? {
        return purchaseQrCode;
    }

    override fun onPixPaymentConfirmed() {
       this.reservationManager.resetReservation();
    }

    override fun onPixQrCodeReceived(qrCodeText: PixPurchaseQrCodeDomainModel) {
        this.purchaseQrCode = qrCodeText;
        (getPresenter() as PixPurchaseView).showPixQrCode(qrCodeText);

    }

    override fun onPixExpired() {
        // Nothing reaches the presenter while there is no stored code or the code has no
        // expiration date.
        purchaseQrCode?.expirationDate?.let { expiry ->
            val remaining = remainingMillis(expiry, getCurrentTime());

            (getPresenter() as PixPurchaseView).showRemainingTime(remaining);
        }
    }


}
