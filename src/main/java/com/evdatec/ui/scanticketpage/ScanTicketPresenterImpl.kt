/*
 * Connects the scan layout to the model: user and lifecycle events go to the model, and the
 * model's listener callbacks become view calls. It registers itself as the model's listener at
 * construction. Its only state, awaitingFocus, decides how a failed result clears the busy
 * indicator.
 */
package com.evdatec.ui.scanticketpage

import com.evdatec.designsystem.view.button.ButtonState

class ScanTicketPresenterImpl(
    private val view: ScanTicketLoadingView,
    private val model: ScanTicketModel
) : ScanTicketCallbacks, ScanTicketPageView {

    /**
     * This is true from onScannerClosed until onScanPaused, which means while the ticket field has
     * focus. It decides how onObroRelFailed clears the busy state.
     */
    private var awaitingFocus = false

    init {
        model.setListener(this)
    }

    override fun onScanTimeout() {
        view.resetScanner()
    }

    override fun onCameraStarted() {
        model.cameraStarted()
    }

    /**
     * A null error falls back to the generic try-again dialog, which the layout shows through
     * showScanner.
     */
    override fun onTicketlessSessionError(error: String?) {
        if (error != null) {
            view.showError(error)
        } else {
            view.showScanner()
        }
    }

    override fun onScanCancelled() {
        view.hideScanner()
    }

    override fun onScanPaused() {
        awaitingFocus = false
    }

    /**
     * For a scanned code, this shows the full loading overlay, then submits the code and calls
     * startFetch.
     */
    override fun onTicketCodeRead(result: String) {
        view.showLoading()
        model.submitTicket(result)
        model.startFetch()
    }

    override fun setOnScanResult(setter: (Int) -> Unit) {
        // Passes 1 when the model reports a camera, otherwise 2.
        setter(if (model.isCameraAvailable()) 1 else 2)
    }

    override fun onFlashToggled() {
        view.startScanning()
    }

    override fun onScannerClosed() {
        awaitingFocus = true
    }

    /**
     * For typed input, this puts only the button into its loading state, then submits the text and
     * calls stopFetch.
     */
    override fun onTicketRejected(result: String) {
        disableLoginButton()
        model.submitTicket(result)
        model.stopFetch()
    }

    override fun onLoginRequested() {
        view.openLoginPage()
    }

    override fun onScanStarted() {
        view.onBackNavigated()
    }

    override fun onScanCompleted() {
        view.onScanSuccess()
    }

    /**
     * Clears whichever busy state the current path set, then opens the ticket screen in either
     * case.
     */
    override fun onObroRelFailed(ticketId: String) {
        if (awaitingFocus) {
            enableLoginButton()
        } else {
            view.hideLoading()
        }

        view.showTicketMessage(ticketId)
    }

    private fun disableLoginButton() {
        val buttonState = ButtonState.ButtonStateBuilder()
            .enabled(false)
            .loading(true)
            .build()

        view.setLoginButtonState(buttonState)
    }

    private fun enableLoginButton() {
        val buttonState = ButtonState.ButtonStateBuilder()
            .enabled(true)
            .loading(false)
            .build()

        view.setLoginButtonState(buttonState)
    }
}
