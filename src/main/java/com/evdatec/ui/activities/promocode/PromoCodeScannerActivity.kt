/*
 * Screen for redeeming a promo code against a reservation, either by scanning a barcode with the
 * camera or by typing the code in. The reservation fields arrive as intent extras written by
 * createIntent and are read back by extractModel when the presenter is built. Scanned text and
 * typed text both go to presenter.redeemPromoCode. The presenter then calls back into the view
 * methods to show progress or errors, open the success screen, or finish with a result. Camera
 * permission decides whether the scanner runs or the no-permission view is shown, and the
 * toolbar's flash button is refreshed after each such change.
 */
package com.evdatec.ui.activities.promocode

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.zxing.BarcodeFormat
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.core.extensions.disableView
import com.evdatec.core.extensions.enableView
import com.evdatec.core.extensions.hideKeyboard
import com.evdatec.domain.model.promocode.PromoCodeReservationModel
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.scanticketpage.scanner.ScanTicketViewFinder
import com.evdatec.ui.scanticketpage.scanner.ScanTicketViewFinder as ScannerViewFinder
import app.databinding.ActivityPromoCodeScannerBinding
import me.dm7.barcodescanner.core.IViewFinder
import me.dm7.barcodescanner.zxing.ZXingScannerView
import network.TokenAuthenticator
import barcode.BarCodeScannerControl
import app.obrorel.presenter.ScannerPresenter

class PromoCodeScannerActivity : BaseActivity(), PromoCodeProgressView {

	private lateinit var binding: ActivityPromoCodeScannerBinding
	/**
	 * Assigned in setupScanner during onCreate and used by onPause, onResume and every permission
	 * callback, so setupScanner has to run before checkCameraPermission.
	 */
	private lateinit var barCodeScanner: BarCodeScannerControl

	/**
	 * Narrows the base presenter to the promo-code type so redeemPromoCode, onPromoCodeCleared and
	 * onCloseButtonClicked are reachable.
	 */
	override fun getPresenter() = super.getPresenter() as BasePromoCodePresenter

	// First request: a denial shows the no-permission view.
	private val cameraPermissionLauncher = registerForActivityResult(
		ActivityResultContracts.RequestPermission()
	) { isGranted: Boolean ->
		if (isGranted) {
			cameraPermissionGranted()
		} else {
			cameraPermissionDenied()
		}
	}

	// Request from the no-permission view: a denial opens the app settings.
	private val permissionSettingsLauncher = registerForActivityResult(
		ActivityResultContracts.RequestPermission()
	) { isGranted: Boolean ->
		if (isGranted) {
			cameraPermissionGranted()
		} else {
			openApplicationSettings()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityPromoCodeScannerBinding.inflate(layoutInflater)
		setContentView(binding.root)

		setupToolbar()

		binding.cameraPermissionView.setOnRequestPermissionButtonClickListener {
			requestCameraAccess()
		}
		binding.cameraPermissionView.setNoPermissionText(R.string.parking_pass_scanner_permission_subtitle_promo_code)

		// Focusing the text field calls showPromoSuccess, which pauses the scanner. Losing focus
		// calls hideErrorState, which resumes the scanner only while camera permission is held.
		binding.etPromoCode.setOnFocusChangeListener { _, hasFocus ->
			if (hasFocus) {
				showPromoSuccess()
			} else {
				hideErrorState()
			}
		}

		binding.etPromoCode.addTextChangedListener(object : TextWatcher {

			override fun afterTextChanged(s: Editable?) = Unit

			override fun beforeTextChanged(
				s: CharSequence?,
				start: Int,
				count: Int,
				after: Int
			) = Unit

			override fun onTextChanged(
				s: CharSequence?,
				start: Int,
				before: Int,
				count: Int
			) {
				// The add button follows whether the field holds any text: typing "A" enables it,
				// and deleting back to empty disables it. Whitespace-only text still counts as
				// non-empty.
				if (s.isNullOrEmpty()) {
					binding.btnAddPromoCode.disableView()
				} else {
					binding.btnAddPromoCode.enableView()
				}
			}
		})

		// Starts disabled to match the empty field, because the watcher only runs once the text
		// changes.
		binding.btnAddPromoCode.disableView()
		binding.btnAddPromoCode.setOnButtonClickListener {
			// Sends the raw field text, untrimmed, down the same redeem path the scanner uses.
			presenter.redeemPromoCode(binding.etPromoCode.text.toString())
		}

		binding.cameraPermissionView.setOnRequestPermissionButtonClickListener {
			requestCameraAccess()
		}

		// Order matters: setupScanner assigns barCodeScanner, which checkCameraPermission and its
		// grant and deny paths use straight away.
		setupScanner()
		checkCameraPermission()
	}

	override fun onPause() {
		barCodeScanner.stopScanning()
		super.onPause()
	}

	/**
	 * Also covers the return from the app settings page: if the camera was granted there, scanning
	 * starts and the no-permission view is hidden.
	 */
	override fun onResume() {
		super.onResume()
		if (hasCameraPermission()) {
			cameraPermissionGranted()
		}
	}

	/**
	 * Dismissing the dialog calls presenter.onPromoCodeCleared, the same follow-up that
	 * showPromoResId uses for resource messages.
	 */
	override fun showError(message: String) {
		showErrorDialog(message) {
			presenter.onPromoCodeCleared()
		}
	}

	override fun showProgressBar() {
		binding.progressBar.visibility = View.VISIBLE
	}

	override fun hideErrorState() {
		if (hasCameraPermission()) {
			barCodeScanner.onResume()
		}
	}

	/**
	 * Opens the success screen with the code. This activity is not finished here.
	 */
	override fun showPromoMessage(promoCode: String?) {
		startActivity(
			RedeemPromoCodeSuccessActivity
				.createIntent(this, promoCode)
		)
	}

	override fun showPromoSuccess() {
		barCodeScanner.onPause()
	}

	/**
	 * The redeem model carries the reservation read from the launching intent. If the intent was
	 * not built by createIntent, the string fields reach the model as null and amountOnSuccess
	 * falls back to true.
	 */
	override fun initialisePresenter(): BasePromoCodePresenter {
		val appServices = Indigo.getAppServices()
		return PromoCodePresenter2(
			this,
			RedeemPromoCodeModel(
				reservationApi = appServices.getReservationsApi(),
				reservation = extractModel(intent),
				tokenAuthenticator = TokenAuthenticator(
					authManager = appServices.getAccountManager(),
					authServiceEndPoint = "https://iam.parking.example/auth/realms/customer-ext/protocol/openid-connect/",
					context = this,
					sharedPreferenceProvider = appServices.getAppPreferences()
				),
				accountManager = appServices.getAccountManager(),
			)
		)
	}

	override fun callSetupPresenter() {
		setupPresenter(
			baseView = this,
			viewName = PromoCodeScannerActivity::class.java.simpleName,
			presenterName = PromoCodePresenter::class.java.simpleName
		)
	}

	override fun showPromoResId(@StringRes messageResId: Int) {
		showErrorDialog(messageResId) {
			presenter.onPromoCodeCleared()
		}
	}

	/**
	 * Puts the scanner view into the container and wraps it and the viewfinder in
	 * ScannerPresenter, which reports decoded text to onScannerResult. Tapping the camera preview
	 * takes focus away from the manual entry field.
	 */
	private fun setupScanner() {
		val viewFinder = createViewFinder()
		val scanner = createBarcodeScannerView(viewFinder)
		scanner.setOnClickListener { removeFocusFromManualEntry() }
		binding.scannerContainer.addView(scanner)
		barCodeScanner = ScannerPresenter(
			scannerView = scanner,
			viewFinder = viewFinder,
			onResult = ::onScannerResult
		)
	}

	private fun onScannerResult(promoCode: String) {
		presenter.redeemPromoCode(promoCode)
	}

	/**
	 * The anonymous subclass returns the viewfinder passed in, so the instance drawn on screen is
	 * the same one handed to ScannerPresenter. Only the formats listed below are decoded.
	 */
	private fun createBarcodeScannerView(
		viewFinder: ScannerViewFinder
	) = object : ZXingScannerView(this) {

		override fun createViewFinderView(context: Context): IViewFinder {
			return viewFinder
		}
	}.apply {
		setFormats(
			listOf(
				BarcodeFormat.QR_CODE,
				BarcodeFormat.EAN_13,
				BarcodeFormat.ITF,
				BarcodeFormat.CODE_39,
				BarcodeFormat.CODE_128,
				BarcodeFormat.CODE_128,
				BarcodeFormat.PDF_417
			)
		)
	}

	override fun hideProgressBar() {
		binding.progressBar.visibility = View.GONE
	}

	/**
	 * Finishes with RESULT_CANCELED, while clearPromoInput finishes with RESULT_OK, so the caller
	 * tells the two exits apart by result code.
	 */
	override fun showPromoForm() {
		setResult(RESULT_CANCELED)
		finish()
	}

	override fun clearPromoInput() {
		setResult(RESULT_OK)
		finish()
	}

	private fun createViewFinder() = ScanTicketViewFinder(this)

	/**
	 * The icon shows what the next tap does: with the flash on it shows the flash-off icon, and
	 * with the flash off it shows the flash-on icon.
	 */
	private fun getFlashIconRes() = if (barCodeScanner.isFlashOn()) {
		R.drawable.indigo_ic_flash_off
	} else {
		R.drawable.indigo_ic_flash_on
	}

	private fun hasCameraPermission() = (
			ContextCompat.checkSelfPermission(
				this@PromoCodeScannerActivity,
				Manifest.permission.CAMERA
			) == PackageManager.PERMISSION_GRANTED
			)

	/**
	 * After scanning stops, updateFlashButton falls into its non-scanning branch and shows the
	 * disabled flash icon.
	 */
	private fun cameraPermissionDenied() {
		binding.cameraPermissionView.visibility = View.VISIBLE
		barCodeScanner.stopScanning()
		updateFlashButton()
	}

	private fun cameraPermissionGranted() {
		binding.cameraPermissionView.visibility = View.GONE
		barCodeScanner.startScanning()
		updateFlashButton()
	}

	/**
	 * Runs once from onCreate. If permission is already held, scanning starts at once. Otherwise
	 * both rationale outcomes use the first-request launcher, where a denial shows the
	 * no-permission view.
	 */
	private fun checkCameraPermission() {
		if (hasCameraPermission()) {
			cameraPermissionGranted()
			return
		}

		if (isShowCameraPermissionRationale()) {
			requestCameraPermission()
		} else {
			requestCameraPermission()
		}
	}

	/**
	 * Reads the scanner state to choose between an active flash toggle and the disabled icon. Each
	 * tap toggles the flash and re-runs this method so the icon follows, and runCatching swallows
	 * any exception thrown while toggling. The non-scanning branch only swaps the icon; the
	 * button's enabled state is left as it was.
	 */
	private fun updateFlashButton() {
		binding.toolbar.run {
			if (barCodeScanner.isScanning()) {
				this.setEndButtonVisibility(true)
				this.setEndButtonIcon(getFlashIconRes())
				this.enableEndButton()
				this.setOnEndButtonClickListener {
					runCatching {
						barCodeScanner.toggleFlash()
						updateFlashButton()
					}
				}
			} else {
				this.setEndButtonVisibility(true)
				this.setEndButtonIcon(R.drawable.indigo_ic_flash_disabled)
			}
		}
	}

	/**
	 * Starting toolbar state: the end button is visible with the disabled flash icon, and it stays
	 * disabled until updateFlashButton finds the scanner running.
	 */
	private fun setupToolbar() {
		binding.toolbar.run {
			setCloseButtonVisibility(true)
			setEndButtonVisibility(true)
			setEndButtonIcon(R.drawable.indigo_ic_flash_disabled)
			disableEndButton()
			setOnCloseButtonClickListener {
				presenter.onCloseButtonClicked()
			}
		}
	}

	private fun isShowCameraPermissionRationale(): Boolean {
		return shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
	}

	private fun requestCameraPermission() {
		cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
	}

	/**
	 * Entry point for the no-permission view's button. It goes through permissionSettingsLauncher,
	 * so a denial here leads to the settings page rather than back to the no-permission view.
	 */
	private fun requestCameraAccess() {
		if (hasCameraPermission()) {
			cameraPermissionGranted()
			return
		}

		if (isShowCameraPermissionRationale()) {
			requestCameraPermissionAgain()
		} else {
			requestCameraPermissionAgain()
		}
	}

	private fun requestCameraPermissionAgain() {
		permissionSettingsLauncher.launch(Manifest.permission.CAMERA)
	}

	/**
	 * Builds a package-scheme URI from this app's own package name so the system opens this app's
	 * details page.
	 */
	fun openApplicationSettings() {
		val intent = Intent(
			Settings.ACTION_APPLICATION_DETAILS_SETTINGS
		).apply {
			data = Uri.fromParts("package", this@PromoCodeScannerActivity.packageName, null)
		}
		startActivity(intent)
	}

	/**
	 * Acts only while the manual field has focus. Clearing focus fires the field's focus listener
	 * with hasFocus false, which resumes the scanner through hideErrorState.
	 */
	private fun removeFocusFromManualEntry() {
		if (binding.etPromoCode.hasFocus()) {
			binding.etPromoCode.hideKeyboard(this)
			binding.etPromoCode.clearFocus()
			binding.scannerContainer.requestFocus()
		}
	}

	/**
	 * The extra keys are shared by createIntent and extractModel, so both sides must keep using
	 * the same constants.
	 */
	companion object {
		private const val EXTRA_RESERVATION_ID = "extra_reservation_id"
		private const val EXTRA_ACTUAL_FROM = "extra_actual_from_date"
		private const val EXTRA_ACTUAL_TO = "extra_actual_to_date"
		private const val EXTRA_LOCATION_ID = "extra_location_id"
		private const val EXTRA_RATE_ID = "extra_rate_id"
		private const val EXTRA_AMOUNT_ON_SUCCESS = "show_amount_on_success"

		/**
		 * showAmountOnSuccess defaults to true, the same fallback extractModel uses when the extra
		 * is absent.
		 */
		fun createIntent(
			context: Context,
			reservationId: String,
			fromDate: String,
			toDate: String,
			locationId: String,
			rateId: String,
			showAmountOnSuccess: Boolean = true
		): Intent {
			val intent = Intent(
				context,
				PromoCodeScannerActivity::class.java
			)

			intent.putExtra(EXTRA_RESERVATION_ID, reservationId)
			intent.putExtra(EXTRA_ACTUAL_FROM, fromDate)
			intent.putExtra(EXTRA_ACTUAL_TO, toDate)
			intent.putExtra(EXTRA_LOCATION_ID, locationId)
			intent.putExtra(EXTRA_RATE_ID, rateId)
			intent.putExtra(EXTRA_AMOUNT_ON_SUCCESS, showAmountOnSuccess)

			return intent
		}

		/**
		 * Reads back the extras written by createIntent. Any missing string extra comes back as
		 * null.
		 */
		private fun extractModel(
			intent: Intent
		): PromoCodeReservationModel {
			return PromoCodeReservationModel(
				reservationId = intent.getStringExtra(EXTRA_RESERVATION_ID),
				fromDate = intent.getStringExtra(EXTRA_ACTUAL_FROM),
				toDate = intent.getStringExtra(EXTRA_ACTUAL_TO),
				locationId = intent.getStringExtra(EXTRA_LOCATION_ID),
				rateId = intent.getStringExtra(EXTRA_RATE_ID),
				amountOnSuccess = intent.getBooleanExtra(EXTRA_AMOUNT_ON_SUCCESS, true)
			)
		}
	}
}
