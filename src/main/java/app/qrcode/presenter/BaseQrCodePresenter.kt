package app.qrcode.presenter

import com.elvibex.simplemvp.BasePresenter
/**
 * view and model are passed straight to BasePresenter.
 */
abstract class BaseQrCodePresenter(view: QrCodeView, model: QrCodeModel) : BasePresenter<QrCodeView, QrCodeModel>(view, model) {
    abstract fun onAddCardRequested()

    abstract fun onCloseRequested()

    abstract fun onQrCodeRequested()
}
