package app.qrcode.presenter

import com.elvibex.simplemvp.MapCameraCallback
import com.evdatec.domain.model.account.CreditCard

/** Loads the account's QR code token, once the account has a card to pay with. */
abstract class QrCodeModel : MapCameraCallback() {
    abstract val creditCards: List<CreditCard>

    abstract fun loadQrCode()

    protected val presenter: QrCodePresenterView
        @JvmName("qrCodePresenter") get() = getPresenter() as QrCodePresenterView
}
