/*
 * Decides what the QR screen shows and relays model results to the view. Each view call goes
 * through a nullable cast with a safe call, so nothing happens while view is null.
 */
package com.evdatec.ui.accountpage.accountqrcode

import com.evdatec.ui.accountpage.accountpromotions.AccountPromotionsPresenterImpl

class AccountQrCodePresenterImpl(view: QrCodeView, model: QrCodePresenter) :
    AccountQrCodePresenter(view, model), QrCodeMessageView {

    companion object {
        private val tag = AccountPromotionsPresenterImpl::class.java.simpleName

        fun getTag(): String {
            return tag
        }
    }

    /**
     * Check credit cards, if we do not have any,
     * then show the default QR code.
     * Else, request the QR code data.
     */
    private fun checkCreditCards() {
        // For example, one stored card leads to model.loadQrCode, while an empty list shows the
        // fallback image with no portal request.
        if (model.getCreditCards().isNotEmpty()) {
            model.loadQrCode()
        } else {
            (view as QrCodeView?)?.showQrCodeImage()
        }
    }

    override fun showMessage(token: String) {
        with(view as QrCodeView?) {
            this?.showQrCodeText(token)
            // The loading layout is hidden here on success, and showMessageRes only shows the
            // error message without touching it.
            this?.hideProgressBar()
        }
    }

    override fun showMessageRes(messageRes: Int) {
        with(view as QrCodeView?) {
            this?.showErrorMessage(messageRes)
        }
    }

    override fun onAddCreditCardClicked() {
        (view as QrCodeView?)?.showRetryButton()
    }

    override fun onCloseRequested() {
        (view as QrCodeView?)?.showEmptyState()
    }

    override fun onViewLoaded() {
        (view as QrCodeView?)?.refreshScreen()
        checkCreditCards()
    }
}
