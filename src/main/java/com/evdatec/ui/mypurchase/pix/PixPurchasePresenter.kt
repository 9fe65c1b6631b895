package com.evdatec.ui.mypurchase.pix

import com.elvibex.simplemvp.BasePresenter
import com.evdatec.domain.model.payment.PixPurchaseQrCodeDomainModel

/**
 * Contract for the Pix purchase screen; the view and model go to the BasePresenter base unchanged.
 */
abstract class PixPurchasePresenter (view: PixScreenView,model: PixPresenter) :  BasePresenter<PixScreenView, PixPresenter>(view,model) {

    abstract fun fetchQrCode();

    abstract fun showQrCode();

    abstract fun cancelPurchase();

    abstract fun onQrCodeReceived(qrCode: PixPurchaseQrCodeDomainModel?);

    abstract fun startTimer();

    companion object {
        /**
         * Always this abstract class's simple name, not the subclass's.
         */
        val tag: String = PixPurchasePresenter::class.java.getSimpleName()
    }
}
