package com.evdatec.ui.mypurchase.pix

import com.elvibex.simplemvp.c_2
import com.evdatec.domain.model.payment.PixPurchaseQrCodeDomainModel

/**
 * Contract for the Pix purchase screen; the view and model go to the c_2 base unchanged.
 */
abstract class PixPurchasePresenter (view: PixScreenView,model: PixPresenter) :  c_2<PixScreenView,PixPresenter>(view,model) {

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
