/*
 * Drives the QR code screen. A QR request shows the loading state and then either asks the model
 * for the token or tells the view that there are no cards. Model callbacks show the token or show
 * an error and close the screen. Each view call is skipped while view is null.
 */
package app.qrcode.presenter

class QrCodePresenter(view: QrCodeView, model: QrCodeModel) : BaseQrCodePresenter(view = view, model = model),
    QrCodePresenterView {

    private fun onCardsChecked() {
        if (model.creditCards.isNotEmpty())
            model.loadQrCode()
        else
            view?.showNoCreditCards()
    }

    override fun onTokenReceived(token: String) {
        view?.showQrCode(token)
        view?.hideProgressBar()
    }

    /**
     * Both error paths dismiss the view after showing the message.
     */
    override fun onErrorResource(errorId: Int) {
        view?.showErrorMessage(errorId)
        view?.dismiss()
    }

    override fun onErrorMessage(errorMessage: String) {
        view?.showErrorMessage(errorMessage)
        view?.dismiss()
    }

    override fun onAddCardRequested() {
        view?.navigateToAddCard()
    }

    override fun onCloseRequested() {
        view?.dismiss()
    }

    override fun onQrCodeRequested() {
        view?.showProgressBar()
        view?.showQrCodeLoading()

        onCardsChecked()
    }

}
