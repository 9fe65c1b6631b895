/*
 * Declares the actions the QR activity calls, on a BasePresenter typed with the
 * LazQrCodeDetailView view and the LazQrCodePresenter model.
 */
package com.evdatec.ui.accountpage.accountlazqrcode

import com.elvibex.simplemvp.BasePresenter
abstract class AccountLazQrCodePresenter(
    view: LazQrCodeDetailView,
    model: LazQrCodePresenter
) : BasePresenter<LazQrCodeDetailView, LazQrCodePresenter>(view, model) {
    abstract fun refreshState()
    abstract fun onAddCreditCardClick()

    abstract fun onBackPressed3()
    abstract fun onAutoRenewToggled(state: Boolean)
    abstract fun onSecondaryToggled(state: Boolean)
    abstract fun onBookParking()

}
