package app.qrcode.presenter

/** What the QR code model reports back to its presenter. */
interface QrCodePresenterView {
    fun onTokenReceived(token: String)

    fun onErrorResource(errorId: Int)

    fun onErrorMessage(errorMessage: String)
}
