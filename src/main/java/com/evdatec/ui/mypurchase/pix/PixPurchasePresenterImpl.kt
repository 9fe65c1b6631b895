/*
 * Links the Pix screen view to its model, and is also the PixPurchaseView that the model calls
 * back. A received QR code goes to the model, which stores it and calls showPixQrCode. That method
 * shows the code and asks the model for the time left, and showRemainingTime turns the answer into
 * either a timer update or the expired state.
 */
package com.evdatec.ui.mypurchase.pix

import com.evdatec.domain.model.payment.PixPurchaseQrCodeDomainModel

class PixPurchasePresenterImpl(private val view: PixScreenView,private val model:PixPresenter) :PixPurchasePresenter(view,model),
    PixPurchaseView {
    override fun showRemainingTime(remainingTime: Long) {
        // Zero counts as expired, so a code whose expiry equals the current millisecond shows the
        // expired state rather than a zero timer.
        if(remainingTime<= 0L){
            showExpired()
        }else{
            updateRemainingTime(remainingTime)
        }
    }

    override fun showPixQrCode(qrCode: PixPurchaseQrCodeDomainModel) {
        view.showPixCode(qrCode.qrCode);
        model.onPixExpired();
    }


    override fun onBackPressed() {
        view.showPixPaymentSuccess();
    }

    override fun onPause() {
        super.onPause();
        view.showPixCopied();
    }

    override fun onResume() {
        super.onResume();
        view.hideQrImage();
    }

    override fun fetchQrCode() {
        view.showPixInstructions();
    }

    override fun showQrCode() {
        this.model.getPixQrCode()?.let {
            view.showPixCopyError();
            view.setPixKey(it.qrCode);
        }

    }

    override fun cancelPurchase() {
        model.onPixPaymentConfirmed()
        view.showPixExpired()
    }

    override fun onQrCodeReceived(qrCode: PixPurchaseQrCodeDomainModel?) {
       // A null code closes the screen without calling the model.
       qrCode?.let {
           this.model.onPixQrCodeReceived(it)
       }?: run {
           view.close()
       }
    }

    override fun startTimer() {
        model.onPixExpired()
    }

    private fun updateRemainingTime(remainingTime: Long) {
        view.updateTimer(remainingTime);
        view.hideQrImage();
    }

    private fun showExpired() {
        view.hidePixTimer();
        view.setCopyButtonEnabled(false)

        view.hidePixInstructions()
    }



}
