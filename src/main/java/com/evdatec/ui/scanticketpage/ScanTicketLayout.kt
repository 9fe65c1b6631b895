/*
 * Hosts a barcode camera scanner and a manual ticket-number field in one ConstraintLayout, and
 * builds its own presenter during construction. On attach it finds the enclosing screen and wires
 * listeners. It then checks camera permission, showing either the live scanner or a no-permission
 * background, submits any pending deep-link ticket and tells the presenter the camera started.
 * Focus on the text field switches between scan mode and manual-entry mode, pausing the scanner
 * and disabling the torch while typing. Codes from either path go to the presenter, which answers
 * through the ScanTicketLoadingView overrides that start activities or show a dialog; closing a
 * dialog schedules a scanner resume after 1000 ms.
 */
package com.evdatec.ui.scanticketpage

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.ConstraintLayout
import barcode.BarCodeScannerControl
import app.obrorel.presenter.ScannerPresenter
import com.evdatec.R
import com.google.zxing.BarcodeFormat
import com.evdatec.Indigo
import com.evdatec.core.extensions.dpToPx
import com.evdatec.core.extensions.gone
import com.evdatec.core.extensions.hideKeyboard
import com.evdatec.core.extensions.isVisible
import com.evdatec.core.extensions.visible
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.ui.dialog.SimpleDialog
import com.evdatec.ui.login.LoginActivity
import com.evdatec.ui.scanticketpage.scanner.ScanTicketViewFinder
import com.evdatec.ui.scanticketpage.ticketless.TicketlessSuccessActivity
import com.evdatec.ui.ticket.TicketActivity
import databinding.ScanTicketBinding
import me.dm7.barcodescanner.core.IViewFinder
import me.dm7.barcodescanner.zxing.ZXingScannerView
import navigation.findScreen

class ScanTicketLayout(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ScanTicketLoadingView {
    private var binding: ScanTicketBinding? = null
    /**
     * Assigned in setupPresenter from init, so it is set before any listener or lifecycle callback
     * below reads it.
     */
    private lateinit var presenter: ScanTicketCallbacks
    /**
     * Stays null until setupScanner runs, which only happens on the permission-granted path; until
     * then the torch, pause, resume and stop calls do nothing.
     */
    private var scanner: BarCodeScannerControl? = null
    /**
     * Holds the last dialog shown so onDetachedFromWindow can detach its dismiss listener and
     * close it.
     */
    private var errorDialog: SimpleDialog? = null
    /**
     * Resolved in onAttachedToWindow; while null, the permission check, permission button and
     * deep-link handling do nothing.
     */
    private var ticketScreen: ScanTicketScreen? = null
    /**
     * One shared handler and runnable, so onDetachedFromWindow can cancel a resume that a
     * dismissed dialog scheduled.
     */
    private val resumeHandler = Handler(Looper.getMainLooper())
    private val resumeRunnable = Runnable { resumeScanningTask() }

    init {
        // attachToRoot is true, so the inflated views become children of this layout.
        binding = ScanTicketBinding.inflate(LayoutInflater.from(context), this, true)
        setupPresenter()
    }

    private fun setupPresenter() {
        val appServices = Indigo.getAppServices()
        // The presenter's own init registers it as the model's listener, so model results reach
        // this view from construction on.
        presenter = ScanTicketPresenterImpl(
            this, ScanTicketModelImpl(
                appServices.apiService(),
                appServices.accountManager,
                appServices.preferences(),
                appServices.analytics,
                appServices.appConfig(),
                appServices.ticketRepository(),
                appServices.dispatchers()
            )
        )
    }

    private fun bindFocusListener() {
        // setOnScanResult calls the lambda at once with a value picked by
        // model.isCameraAvailable(), and that value becomes the field's inputType.
        binding?.let { binding ->
            presenter.setOnScanResult { inputType ->
                binding.ticketNumberEt.inputType = inputType
            }
            binding.ticketNumberEt.setOnFocusChangeListener { _, hasFocus ->
                onTicketFieldFocusChange(hasFocus)
            }
        }
    }

    private fun bindListeners() {
        binding?.let { binding ->
            binding.noPermissionBackground.setOnRequestPermissionButtonClickListener {
                ticketScreen?.requestCameraPermissionByUser()
            }

            binding.torchIv.setOnClickListener { onTorchClick(it) }
            binding.noPermissionBackground.setOnClickListener { onBackgroundClick(it) }
            binding.clearIv.setOnClickListener { onClearClick(it) }
            binding.addTicketBtn.setOnButtonClickListener {
                onAddTicketClick(binding)
            }
            binding.ticketNumberEt.setOnEditorActionListener { v, actionId, event ->
                onEditorAction(v, actionId, event)
            }
        }
    }

    /**
     * The torch toggles only while the scanner is scanning; a RuntimeException from the flash is
     * swallowed, and the icon update is skipped with it.
     */
    private fun onTorchClick(view: View) {
        try {
            if (scanner?.isScanning() == true) {
                scanner?.toggleFlash()
                updateTorchIcon()
            }
        } catch (e: RuntimeException) {
            // Torch errors are ignored
        }
    }

    private fun onBackgroundClick(view: View) {
        dismissKeyboardAndRefocus()
    }

    private fun onClearClick(view: View) {
        clearTicketNumber()
    }

    /**
     * Hides the keyboard first, then submits the typed text; the presenter puts the button into
     * its disabled loading state.
     */
    private fun onAddTicketClick(binding: ScanTicketBinding) {
        hideKeyboard(binding.ticketNumberEt, context)
        presenter.onTicketRejected(binding.ticketNumberEt.text.toString())
    }

    /**
     * Only IME_ACTION_DONE submits and consumes the event; other actions return false so default
     * handling continues. Unlike the button, this path leaves the keyboard open.
     */
    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            presenter.onTicketRejected(v.text.toString())
            true
        } else {
            false
        }
    }

    /**
     * Gaining focus makes the presenter set awaitingFocus, so a later onObroRelFailed re-enables
     * the button rather than hiding the loading overlay. Losing focus resets that flag and returns
     * to scan mode.
     */
    private fun onTicketFieldFocusChange(hasFocus: Boolean) {
        if (hasFocus) {
            presenter.onScannerClosed()
            showManualEntryMode()
            showClearIcon()
        } else {
            presenter.onScanPaused()
            showScanMode()
            restoreClearIcon()
        }
    }

    /**
     * The add button is enabled only while the field has text. For example, clearTicketNumber
     * setting "" fires onTextChanged with empty text and disables it.
     */
    private fun addTicketTextWatcher() {
        binding?.let { binding ->
            binding.ticketNumberEt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    val buttonState = ButtonState.ButtonStateBuilder().enabled(!text.isNullOrEmpty()).build()
                    binding.addTicketBtn.setButtonState(buttonState)
                }

                override fun afterTextChanged(editable: Editable?) {

                }

            })
        }
    }

    /**
     * Builds a ZXing view that uses the custom viewfinder and accepts five formats. Old children
     * are removed first, so a repeated call leaves one scanner in the container. ScannerPresenter
     * wraps the view and delivers decoded text to onScannerResult.
     */
    private fun setupScanner() {
        val viewFinder = ScanTicketViewFinder(context)
        val zXingScanner = object : ZXingScannerView(context) {
            override fun createViewFinderView(context: Context): IViewFinder = viewFinder
        }
        zXingScanner.setFormats(
            listOf(
                BarcodeFormat.QR_CODE, BarcodeFormat.EAN_13, BarcodeFormat.ITF,
                BarcodeFormat.CODE_39, BarcodeFormat.CODE_128
            )
        )
        zXingScanner.setOnClickListener { onScannerClick(it) }
        binding?.scannerContainer?.removeAllViews()
        binding?.scannerContainer?.addView(zXingScanner)
        scanner = ScannerPresenter(
            zXingScanner,
            viewFinder,
            ::onScannerResult
        )
    }

    private fun onScannerClick(view: View) {
        dismissKeyboardAndRefocus()
    }

    /**
     * This override and the other dialog-showing ones below go through showDialog, so each stops
     * the camera until the dialog is dismissed.
     */
    override fun onBackNavigated() {
        showDialog(context.getString(R.string.scan_ticket_ticketless_unavailable))
    }

    override fun openLoginPage() {
        context.startActivity(
            LoginActivity.createIntent(
                from = context,
                isLogin = false,
                isExit = true
            )
        )
    }

    override fun showTicketMessage(ticketNumber: String) {
        context.startActivity(TicketActivity.createIntent(context, ticketNumber))
    }

    /**
     * Starts TicketlessSuccessActivity with "entry"; onScanSuccess starts the same activity with
     * "exit".
     */
    override fun hideScanner() {
        context.startActivity(TicketlessSuccessActivity.createIntent(context, "entry"))
    }

    override fun resetScanner() {
        showDialog(
            context.getString(R.string.scan_ticket_not_read)
        )
    }

    override fun onScanSuccess() {
        context.startActivity(TicketlessSuccessActivity.createIntent(context, "exit"))
    }

    override fun setLoginButtonState(buttonState: ButtonState) {
        binding?.addTicketBtn?.setButtonState(buttonState)
    }

    override fun showError(message: String) {
        showDialog(message)
    }

    override fun showLoading() {
        binding?.loadingContainer?.visible()
    }

    override fun hideLoading() {
        binding?.loadingContainer?.gone()
    }

    override fun showScanner() {
        showDialog(
            context.getString(R.string.generic_error_try_again)
        )
    }


    /**
     * Decoded text takes the same presenter path as a deep link: loading overlay, submit,
     * startFetch.
     */
    private fun onScannerResult(ticketNumber: String) {
        presenter.onTicketCodeRead(ticketNumber)
    }

    /**
     * Acts only while the field has focus. The keyboard is hidden first, and focus moves 100 ms
     * later to focusCatcher, which triggers the focus listener with false and so switches back to
     * scan mode.
     */
    private fun dismissKeyboardAndRefocus() {
        binding?.let { binding ->
            if (binding.ticketNumberEt.hasFocus()) {
                hideKeyboard(binding.ticketNumberEt, context)
                Handler(Looper.getMainLooper()).postDelayed({ clearAndFocus(binding) }, 100)
            }
        }
    }

    private fun clearAndFocus(binding: ScanTicketBinding) {
        binding.ticketNumberEt.clearFocus()
        binding.focusCatcher.requestFocus()
    }

    private fun clearTicketNumber() {
        binding?.ticketNumberEt?.setText("")
    }

    /**
     * There are three icon states: on or off while scanning, following isFlashOn, and disabled
     * when the scanner is missing or not scanning.
     */
    private fun updateTorchIcon() {
        binding?.let { binding ->
            if (scanner?.isScanning() == true) {
                binding.torchIv.setImageResource(
                    if (scanner?.isFlashOn() == true) R.drawable.ic_torch_on else R.drawable.ic_torch_off
                )
            } else {
                binding.torchIv.setImageResource(R.drawable.ic_torch_disabled)
            }
        }
    }

    /**
     * Turns the torch button off and shows the disabled icon while manual entry has focus.
     */
    private fun showClearIcon() {
        binding?.let { binding ->
            binding.torchIv.isEnabled = false
            binding.torchIv.setImageResource(R.drawable.ic_torch_disabled)
        }
    }

    /**
     * Re-enables the torch and picks its icon from the current scanner state.
     */
    private fun restoreClearIcon() {
        binding?.let { binding ->
            binding.torchIv.isEnabled = true
            updateTorchIcon()
        }
    }

    /**
     * Clearing the text here also disables the add button through the text watcher, before the
     * button is hidden.
     */
    private fun showScanMode() {
        binding?.let { binding ->
            clearTicketNumber()
            binding.clearIv.gone()
            binding.addTicketBtn.gone()
            setManualEntryBottomMargin(R.dimen.scan_ticket_input_margin_scan)
            binding.ticketInputLayout.hint = context.getString(R.string.scan_ticket_hint_scan)
            scanner?.onResume()
            // The overlay toggles only while the no-permission background is shown; scan mode
            // turns it on and manual entry turns it off.
            if (binding.noPermissionBackground.isVisible()) {
                binding.noPermissionBackground.setShowOverlay(true)
            }
        }
    }

    private fun showManualEntryMode() {
        binding?.let { binding ->
            binding.clearIv.visible()
            binding.addTicketBtn.visible()
            setManualEntryBottomMargin(R.dimen.scan_ticket_input_margin_manual)
            binding.ticketInputLayout.hint = context.getString(R.string.scan_ticket_hint_manual)
            scanner?.onPause()
            if (binding.noPermissionBackground.isVisible()) {
                binding.noPermissionBackground.setShowOverlay(false)
            }
        }
    }

    private fun setManualEntryBottomMargin(@DimenRes dimensionId: Int) {
        // Requires binding to be set and the layout params to be MarginLayoutParams, because the
        // plain cast throws otherwise; the value from dpToPx is truncated by toInt.
        val layoutParams = binding?.ticketInputLayout?.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = context.dpToPx(dimensionId).toInt()
    }

    private fun showScannerView() {
        binding?.let { binding ->
            binding.scannerContainer.visible()
            binding.noPermissionBackground.gone()

            // setupScanner must run before onFlashToggled, which calls back into startScanning and
            // needs scanner set.
            setupScanner()
            presenter.onFlashToggled()
        }
    }

    private fun showNoPermissionView() {
        binding?.let { binding ->
            binding.scannerContainer.gone()
            binding.noPermissionBackground.visible()
        }
    }

    override fun startScanning() {
        scanner?.startScanning()
    }

    /**
     * Each dialog dismissal posts another 1000 ms resume; onDetachedFromWindow removes any that is
     * still pending.
     */
    private fun resumeScanning() {
        resumeHandler.postDelayed(resumeRunnable, 1000)
    }

    /**
     * Starts the scanner if it is not scanning, otherwise only resumes it; the loading overlay is
     * hidden either way.
     */
    private fun resumeScanningTask() {
        binding?.loadingContainer?.gone()

        if (scanner?.isScanning() != true) {
            startScanning()
        } else {
            scanner?.onResume()
        }
    }

    /**
     * ticketScreen is resolved first because the permission check and deep-link handling depend on
     * it. The deep link is handled after the permission check, so on the granted path the scanner
     * exists when stopScanningCamera stops it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        ticketScreen = findScreen()
        bindListeners()
        bindFocusListener()
        updateTorchIcon()
        addTicketTextWatcher()
        checkCameraPermission()
        handleTicketlessDeepLink()
        presenter.onCameraStarted()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The listener is cleared before dismiss so closing the dialog here does not schedule a
        // resume.
        errorDialog?.setOnDismissListener(null)
        errorDialog?.dismiss()
        resumeHandler.removeCallbacks(resumeRunnable)
        scanner?.stopScanning()
    }

    /**
     * There are three cases: permission granted shows the scanner, a past request without a grant
     * shows the no-permission view, and a first visit requests permission and marks it requested,
     * leaving both views unchanged in this call.
     */
    private fun checkCameraPermission() {
        ticketScreen?.let { screen ->
            if (screen.hasCameraPermission) {
                cameraPermissionGranted()
            } else {
                if (screen.isCameraPermissionRequested) {
                    cameraPermissionDenied()
                } else {
                    screen.requestCameraPermission()
                    screen.isCameraPermissionRequested = true
                }
            }
        }
    }

    private fun cameraPermissionGranted() {
        showScannerView()
        startScanning()
    }

    private fun cameraPermissionDenied() {
        showNoPermissionView()
    }

    /**
     * The deep link is consumed once: the camera stops, the ticket is submitted, and the field is
     * nulled so a later attach does not resubmit it.
     */
    private fun handleTicketlessDeepLink() {
        ticketScreen?.let { screen ->
            val ticketId = screen.ticketlessDeepLink
            if (ticketId != null) {
                stopScanningCamera()
                presenter.onTicketCodeRead(ticketId)
                ticketScreen?.ticketlessDeepLink = null
            }
        }
    }

    private fun stopScanningCamera() {
        scanner?.stopScanning()
    }

    /**
     * Every dialog stops the camera, and its dismissal schedules the delayed resume.
     */
    private fun showDialog(message: String) {
        stopScanningCamera()
        errorDialog = SimpleDialog(
            context,
            message
        ).apply {
            setOnDismissListener { resumeScanning() }
            show()
        }
    }

    companion object {
    }
}
