/*
 * Reads a ticket number, either by decoding a barcode from the camera or from a text field, and
 * passes it to the presenter, which reacts through the view methods here that open the ticket
 * page, the download section or the Play Store. The lifecycle drives the camera: onStart checks
 * the camera permission and resets the views, a granted permission builds a fresh scanner view,
 * onPause stops the camera and sets a flag, and onResume restarts it when that flag is set. Focus
 * on the text field switches between manual-entry mode, where the preview is paused and the clear
 * and add controls show, and the regular scanning mode. The two permission launchers differ only
 * on denial: one reports it to the presenter, the other opens the app's system settings.
 */
package com.evdatec.instant.canada.scanticket.scan

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo.IME_ACTION_DONE
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.google.zxing.BarcodeFormat
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.hideKeyboard
import androidx.core.view.isVisible
import com.evdatec.core.extensions.show
import com.evdatec.core.extensions.toParkingId
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.instant.canada.scanticket.ticketinfo.InstantTicketActivity
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.dialog.SimpleDialog
import com.evdatec.ui.scanticketpage.scanner.ScanTicketViewFinder
import app.databinding.ScanTicketBinding
import me.dm7.barcodescanner.core.IViewFinder
import me.dm7.barcodescanner.zxing.ZXingScannerView

class InstantScanTicketActivity : BaseActivity(),
    InstantScanTicketContract.View {

  companion object {
    /**
     * Passed to setupPresenter together with the presenter's own TAG.
     */
    val TAG = InstantScanTicketActivity::class.java.simpleName
    /**
     * Milliseconds to wait after hiding the keyboard before focus is taken off the text field.
     */
    private const val DEFAULT_ENTRY_FIELD_DELAY = 100L
  }

  /**
   * Binding
   */
  private val binding by lazy(LazyThreadSafetyMode.NONE) { ScanTicketBinding.inflate(layoutInflater) }
  /**
   * QR Code Scanning
   */
  private lateinit var viewFinder: ScanTicketViewFinder
  private lateinit var scannerView: ZXingScannerView
  /**
   * Set only when onPause stops a camera and cleared by startScanning, so onResume restarts the
   * camera only after a pause actually stopped it.
   */
  private var cameraStoppedOnPause = false
  private val resultHandler: ZXingScannerView.ResultHandler =
    ZXingScannerView.ResultHandler { rawResult ->
      rawResult?.let {
        // Null results are ignored; only the decoded text is sent on, and nothing here checks its
        // format.
        presenter.onTicketNumberScanned(rawResult.text)
      }
    }

  /**
   * Permissions
   */

  private var requestCameraPermissionLauncher: ActivityResultLauncher<String> =
    registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
      if (isGranted) {
        presenter.onCameraPermissionGranted()
      } else {
        // On denial the presenter decides what to show, whereas the forced launcher below sends
        // the user to settings instead.
        presenter.onCameraPermissionDenied()
      }
    }
  /**
   * Used after the user explicitly asks to enable the camera; if permission is still refused, the
   * only way left is the app's settings page.
   */
  private val requestCameraPermissionLauncherForced: ActivityResultLauncher<String> =
    registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
      if (isGranted) {
        presenter.onCameraPermissionGranted()
      } else {
        openApplicationSettings()
      }
    }

  /**
   * View methods
   */
  override fun setupToolbarTitle(title: String) {
    binding.toolbar.setToolbarTitle(title)
  }

  /**
   * The cast holds because initialisePresenter always builds an InstantScanTicketPresenter typed
   * as UserActions.
   */
  override fun getPresenter() = super.getPresenter() as InstantScanTicketContract.UserActions

  override fun initialisePresenter(): InstantScanTicketContract.UserActions = InstantScanTicketPresenter(
      this,
      InstantScanTicketModel(
          Indigo.appServices.apiService(),
          Indigo.appServices.appConfig()
      )
  )

  override fun callSetupPresenter() {
    setupPresenter(this, TAG, InstantScanTicketContract.UserActions.TAG)
  }

  /**
   * Needs scannerView to exist already; because it is lateinit, a call before showScannerScreen
   * has built it throws UninitializedPropertyAccessException.
   */
  override fun startScanning() {
    cameraStoppedOnPause = false
    scannerView.let {
      it.setResultHandler(resultHandler)
      it.startCamera()
    }
  }

  /**
   * Attaches the handler again and restarts the preview on a camera that is already open, for
   * example after manual entry paused it.
   */
  override fun resumeScanning() {
    scannerView.let {
      it.resumeCameraPreview(resultHandler)
    }
  }

  override fun showLoading() {
    binding.flScannerLoading.visibility = View.VISIBLE
  }

  override fun hideLoading() {
    binding.flScannerLoading.visibility = View.GONE
  }

  override fun setAddButtonState(buttonState: ButtonState) {
    binding.btnAddTicketNumber.setButtonState(buttonState)
  }

  override fun closeView() {
    finish()
  }

  override fun showFetchLocationError() {
    SimpleDialog(
        this,
        getString(R.string.error_dialog_no_internet_title),
        getString(R.string.loading_error_message)
    ) {
      // The dialog's button sends the retry back to the presenter; the view itself does not retry.
      presenter.onRetryButtonClicked()
    }.show()
  }

  override fun cameraPermissionGranted() {
    showScannerScreen()
  }

  override fun cameraPermissionDenied() {
    showNoPermissionScreen()
  }

  /**
   * Swaps the whole scanning layout for the section that holds the download button.
   */
  override fun openInstantAppDefaultPage(packageName: String) {
    binding.clScanTicketRoot.visibility = View.GONE
    binding.scanSection.svInstantDefaultPage.visibility = View.VISIBLE
  }

  override fun openTicketPage(ticketNumber: String, locationName: String?, locationId: String?) {
    val intent = InstantTicketActivity.getIntent(this, ticketNumber, locationName, locationId)
    startActivity(intent)
  }

  override fun openGooglePlay(packageName: String) {
    try {
      // Tries the store app through the market scheme first; if no activity can handle it, the
      // same package id is opened as a web address.
      startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    } catch (anfe: ActivityNotFoundException) {
      startActivity(
          Intent(
              Intent.ACTION_VIEW,
              Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
          )
      )
    }
  }

  /**
   * When permission is missing, the request always goes through the forced launcher, so a denial
   * here ends in the app settings screen.
   */
  override fun checkCameraPermissionForced() {
    if (hasCameraPermission()) {
      presenter.onCameraPermissionGranted()
    } else {
      if (isShowCameraPermissionRationale()) {
        requestCameraPermissionForced()
      } else {
        requestCameraPermissionForced()
      }
    }
  }

  /**
   * When permission is missing, the request goes through the plain launcher, so a denial is
   * reported to the presenter.
   */
  override fun checkCameraPermission() {
    if (hasCameraPermission()) {
      presenter.onCameraPermissionGranted()
    } else {
      if (isShowCameraPermissionRationale()) {
        requestCameraPermission()
      } else {
        requestCameraPermission()
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(binding.root)

    // The presenter receives its data before the toolbar and listeners are set up.
    setupData()
    setupToolbar()
    setupListeners()
  }

  override fun onStart() {
    super.onStart()

    // Runs on every start, so permission granted or revoked while away is picked up; resetViews
    // then puts the screen back into scanning mode.
    checkCameraPermission()
    resetViews()
  }

  override fun onResume() {
    super.onResume()

    // Refreshed on each resume because the scanner, and with it the flash, may have been created
    // since the last call.
    setFlashIcon()

    // The camera released in onPause is started again when the same scanner comes back.
    if (::scannerView.isInitialized && cameraStoppedOnPause) {
      startScanning()
    }
  }

  override fun onPause() {
    super.onPause()

    // The scanner exists only once permission has been granted, so before that there is no camera
    // to release.
    if (::scannerView.isInitialized) {
      scannerView.stopCamera()
      cameraStoppedOnPause = true
    }
  }

  /**
   * Permissions
   */
  private fun hasCameraPermission(): Boolean {
    return ContextCompat.checkSelfPermission(
        this,
        Manifest.permission.CAMERA
    ) == PackageManager.PERMISSION_GRANTED
  }

  private fun isShowCameraPermissionRationale(): Boolean {
    return shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
  }

  private fun requestCameraPermission() {
    requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
  }

  private fun requestCameraPermissionForced() {
    requestCameraPermissionLauncherForced.launch(Manifest.permission.CAMERA)
  }

  private fun openApplicationSettings() {
    // Opens this app's own details page in system settings, identified by a package-scheme URI of
    // its package name.
    val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
    val uri: Uri = Uri.fromParts(
        "package",
        packageName, null
    )
    intent.data = uri
    startActivity(intent)
  }

  /**
   * View preparation
   */
  private fun showRegularScreen() {
    // Clearing the text before resuming means a partly typed number is discarded when leaving
    // manual entry.
    clearManualEntryTicketNumber()
    binding.ivClear.hide()
    binding.btnAddTicketNumber.hide()

    if (::scannerView.isInitialized) {
      resumeScanning()
      viewFinder.setShowOverlay(true)
    }

    // The no-permission view gets the same overlay state as the scanner's view finder.
    if (binding.stbvNoPermission.isVisible) {
      binding.stbvNoPermission.setShowOverlay(true)
    }
  }

  private fun showScannerScreen() {
    binding.flScannerContainer.show()
    binding.stbvNoPermission.hide()

    // Any earlier scanner is stopped and removed before a new one is built, so the container holds
    // one scanner and the camera is not held twice.
    if (::scannerView.isInitialized) {
      scannerView.stopCamera()
      binding.flScannerContainer.removeView(scannerView)
    }
    setupScannerView()
    binding.flScannerContainer.addView(scannerView)

    // The presenter is told only after the new scanner is in the container.
    presenter.onScannerAdded()
  }

  private fun showNoPermissionScreen() {
    binding.flScannerContainer.hide()
    binding.stbvNoPermission.show()
  }

  private fun showManualEntryScreen() {
    binding.ivClear.show()
    binding.btnAddTicketNumber.show()

    if (::scannerView.isInitialized) {
      // Only the preview stops; the camera stays open so resumeScanning can continue without
      // restarting it.
      scannerView.stopCameraPreview()
      viewFinder.setShowOverlay(false)
    }

    if (binding.stbvNoPermission.isVisible) {
      binding.stbvNoPermission.setShowOverlay(false)
    }
  }

  private fun setupData() {
    // The car park id that the link ends with, or null when the activity was started without a link.
    presenter.setupData(intent.data?.toParkingId())
  }

  /**
   * Listeners & Actions
   */
  private fun setupListeners() {
    binding.stbvNoPermission.setOnRequestPermissionButtonClickListener {
      presenter.onEnableCameraClicked()
    }
    binding.stbvNoPermission.setOnClickListener {
      removeFocusFromManualEntry()
    }
    binding.ivClear.setOnClickListener {
      clearManualEntryTicketNumber()
    }
    // The keyboard is hidden before the text is submitted.
    binding.btnAddTicketNumber.setOnButtonClickListener {
      hideKeyboard(binding.tietTicketNumber, this@InstantScanTicketActivity)
      presenter.onTicketNumberSubmitted(binding.tietTicketNumber.text.toString())
    }
    // Returns true only for the done action, consuming it; other actions keep their default
    // handling.
    binding.tietTicketNumber.setOnEditorActionListener { editText, actionId, _ ->
      if (actionId == IME_ACTION_DONE) {
        presenter.onTicketNumberSubmitted(editText.text.toString())
        true
      } else {
        false
      }
    }
    binding.scanSection.downloadButton.setOnClickListener {
      presenter.onDownloadAppButtonClicked()
    }
  }

  private fun setupToolbar() {
    binding.toolbar.setCloseButtonVisibility(false)
    binding.toolbar.setEndButtonVisibility(true)
    // icon shown while the scanner (and so the flash) is not available
    binding.toolbar.setEndButtonIcon(R.drawable.ic_torch_disabled)
    binding.toolbar.disableEndButton()
    binding.toolbar.setOnCloseButtonClickListener {
      presenter.onCloseButtonClicked()
    }
  }

  private fun setupScannerView() {
    // The view finder is created first so the override below has it to return whenever the scanner
    // asks for its view finder.
    viewFinder = ScanTicketViewFinder(this)
    scannerView = object : ZXingScannerView(this) {

      override fun createViewFinderView(context: Context): IViewFinder {
        return this@InstantScanTicketActivity.viewFinder
      }
    }
    scannerView.let {
      // Decoding is limited to these six formats; codes of any other format are not reported.
      it.setFormats(
          listOf(
              BarcodeFormat.QR_CODE,
              BarcodeFormat.EAN_13,
              BarcodeFormat.ITF,
              BarcodeFormat.CODE_39,
              BarcodeFormat.CODE_128,
              BarcodeFormat.PDF_417
          )
      )
    }
    scannerView.setOnClickListener {
      removeFocusFromManualEntry()
    }
  }

  private fun setFlashIcon() {
    if (::scannerView.isInitialized) {
      binding.toolbar.setEndButtonVisibility(true)
      // The icon reflects the current flash state: the off icon while the flash is on, the on icon
      // while it is off.
      binding.toolbar.setEndButtonIcon(
          if (scannerView.flash) {
            R.drawable.baseline_highlight_off_24
          } else {
            R.drawable.baseline_highlight_24
          }
      )
      binding.toolbar.enableEndButton()
      binding.toolbar.setOnEndButtonClickListener {
        // After a toggle the icon is redrawn through this method again; a RuntimeException from
        // toggling is ignored and leaves the icon as it was.
        try {
          scannerView.toggleFlash()

          setFlashIcon()
        } catch (ignored: RuntimeException) {
        }
      }
    } else {
      // Without a scanner the end button shows the disabled torch icon and gets no click listener
      // here.
      binding.toolbar.setEndButtonVisibility(true)
      // icon shown while the scanner (and so the flash) is not available
      binding.toolbar.setEndButtonIcon(R.drawable.ic_torch_disabled)
    }
  }

  private fun setupManualTicketEntry() {
    binding.tietTicketNumber.inputType = InputType.TYPE_CLASS_TEXT
    // Gaining focus enters manual-entry mode and losing it returns to scanning, and the presenter
    // is told in both cases.
    binding.tietTicketNumber.setOnFocusChangeListener { _, hasFocus ->
      if (hasFocus) {
        presenter.onManualEntryEnabled()
        showManualEntryScreen()
      } else {
        presenter.onManualEntryDisabled()
        showRegularScreen()
      }
    }
  }

  private fun setupTextWatcher() {
    binding.tietTicketNumber.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        // do nothing
      }

      override fun beforeTextChanged(
          s: CharSequence?,
          start: Int,
          count: Int,
          after: Int
      ) {
        // do nothing
      }

      override fun onTextChanged(
          s: CharSequence?,
          start: Int,
          before: Int,
          count: Int
      ) {
        // The add button is enabled only while the field has text: empty gives disabled, and a
        // single character such as "7" enables it.
        binding.btnAddTicketNumber.setButtonState(
            ButtonState.ButtonStateBuilder()
                .apply { enabled(!s.isNullOrEmpty()) }
                .build()
        )
      }
    })
  }

  private fun resetViews() {
    showRegularScreen()
    removeEntryFocus()
    setupManualTicketEntry()
    setupTextWatcher()
  }

  private fun clearManualEntryTicketNumber() {
    binding.tietTicketNumber.setText("")
  }

  /**
   * Does nothing unless the field has focus; the focus is cleared after the delay, and that focus
   * loss then triggers the switch back to the regular screen.
   */
  private fun removeFocusFromManualEntry() {
    if (binding.tietTicketNumber.hasFocus()) {
      hideKeyboard(binding.tietTicketNumber, this@InstantScanTicketActivity)
      Handler().postDelayed({
        removeEntryFocus()
      }, DEFAULT_ENTRY_FIELD_DELAY)
    }
  }

  /**
   * Helper Methods
   */
  private fun removeEntryFocus() {
    // Focus is requested for the root layout so that it moves off the text field.
    binding.tietTicketNumber.clearFocus()
    binding.clScanTicketRoot.requestFocus()
  }
}
