package app.qrcode.presenter

import com.elvibex.simplemvp.c_2

/**
 * view and model are passed straight to c_2.
 */
abstract class BaseQrCodePresenter(view: QrCodeView, model: QrCodeModel) : c_2<QrCodeView, QrCodeModel>(view, model) {
    abstract fun onAddCardRequested()

    abstract fun onCloseRequested()

    abstract fun onQrCodeRequested()
}
