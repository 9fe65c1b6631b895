package app.qrcode.presenter

import com.elvibex.simplemvp.MvpView

/**
 * The QR code dialog. The presenter asks for some states under other names; those forward to the
 * dialog's own.
 */
interface QrCodeView : MvpView {
    fun showQrCode(code: String)

    fun hideQrCode()

    fun showErrorState()

    fun showProgressBar()

    fun hideProgressBar()

    fun openAddCreditCard()

    fun showErrorMessage(errorMessageResId: Int)

    fun showErrorMessage(errorMessage: String)

    fun dismiss()

    fun showNoCreditCards() = showErrorState()

    fun showQrCodeLoading() = hideQrCode()

    fun navigateToAddCard() = openAddCreditCard()
}
