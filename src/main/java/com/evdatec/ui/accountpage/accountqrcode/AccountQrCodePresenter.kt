package com.evdatec.ui.accountpage.accountqrcode

import com.elvibex.simplemvp.BasePresenter

/**
 * onViewLoaded runs each time the screen shows; the other two come from the back button and the
 * add-card button.
 */
abstract class AccountQrCodePresenter(view: QrCodeView, model: QrCodePresenter) :
    BasePresenter<QrCodeView, QrCodePresenter>(view, model) {

    //region Init
    abstract fun onViewLoaded()
    //endregion

    //region Processing
    abstract fun onCloseRequested()
    //endregion

    //region User actions
    abstract fun onAddCreditCardClicked()
    //endregion
}
