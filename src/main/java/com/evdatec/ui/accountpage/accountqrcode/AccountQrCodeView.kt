/*
 * Shows the same QR code screen as a CoordinatorLayout. It inflates its own binding and builds its
 * presenter and model in init, so presenter is set before any window callback. Attaching wires the
 * add-card text and toolbar, starts the presenter's load and raises window brightness, and
 * detaching restores the brightness saved at attach. Errors appear in an AlertDialog, and both
 * back handling and closing pop the navigation back stack.
 */
package com.evdatec.ui.accountpage.accountqrcode

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.databinding.AccountQrCodeBinding
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.ui.accountpage.accountaddcreditcard.AccountAddCreditCardActivity
import com.google.zxing.EncodeHintType
import navigation.findNavController
import qrcode.QrCodeBitmapBuilder

class AccountQrCodeView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr), QrCodeView {

    companion object

    internal lateinit var presenter: AccountQrCodePresenterImpl
    /**
     * Replaced by the window's current brightness on every attach, before restore reads it.
     */
    private var savedBrightness: Float = 0.9f
    private var binding: AccountQrCodeBinding? = null

    init {
        // Passing attachToRoot true adds the inflated layout as this view's child.
        binding = AccountQrCodeBinding.inflate(LayoutInflater.from(context), this, true)
        initPresenter()
    }

    /**
     * Blank data gives null and clears the image; otherwise a 295 by 295 bitmap with margin hint 1
     * on white, indigo for real tokens and ink for the fallback.
     */
    private fun createQrBitmap(data: String, isIndigo: Boolean): Bitmap? {
        return if (data.isBlank()) {
            null
        } else {
            QrCodeBitmapBuilder.fromText(data)
                .withColors(
                    if (isIndigo) context.getColor(R.color.indigo_qr_code) else context.getColor(R.color.ink_qr_code),
                    context.getColor(R.color.white)
                )
                .withSize(295, 295)
                .withHint(
                    EncodeHintType.MARGIN,
                    1
                )
                .toBitmap()
        }
    }

    private fun restoreBrightness() {
        // Needs the view's context to be a ContextWrapper whose base context is the Activity; any
        // other context throws ClassCastException.
        val window = (context as ContextWrapper).baseContext.let {
            (it as Activity).window
        }
        window.attributes = window.attributes.apply {
            screenBrightness = savedBrightness
        }
    }

    private fun saveAndMaxBrightness() {
        val window = (context as ContextWrapper).baseContext.let {
            (it as Activity).window
        }
        // The saved value can be BRIGHTNESS_OVERRIDE_NONE (-1), meaning the window follows the
        // system setting, and restoring it brings that behavior back.
        savedBrightness = window.attributes.screenBrightness
        // Assigning attributes back to the window is what makes it apply the new brightness.
        window.attributes = window.attributes.apply {
            screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
        }
    }

    private fun setupClickListeners() {
        binding?.run {
            textOne.setOnClickListener { presenter.onAddCreditCardClicked() }
        }
    }

    private fun initPresenter() {
        val model = AccountQrCodeModelImpl(
            portalApi = Indigo.appServices.portalService,
            accountManager = Indigo.appServices.accountManager
        )
        presenter = AccountQrCodePresenterImpl(
            view = this,
            model = model
        )
    }

    private fun setupToolbar() {
        binding?.run {
            toolbar.setToolbarTitle(context.getString(R.string.my_qr_code_title))
        }
    }

    private fun showErrorDialog(message: String) {
        val dialog = AlertDialog
            .Builder(context)
            .setMessage(message)
            .setPositiveButton(R.string.common_ok) { dialog, _ -> dialog.dismiss() }
            .create()
        dialog.show()
    }

    override fun showQrCodeImage() {
        binding?.apply {
            gMyQrCodeDisabledState.show()
            tvMyQrCodeDescription.hide()
            flMyQrCodeLoading.hide()
            ivMyQrCode.show()
            // Fallback for accounts with no credit cards: a fixed string drawn in ink color, shown
            // with the disabled-state group.
            ivMyQrCode.setImageBitmap(createQrBitmap("ACCOUNT_QR_ERROR_CODE", isIndigo = false))
        }
    }

    override fun showEmptyState() {
        findNavController().popBackStack()
    }

    override fun showQrCodeText(code: String) {
        binding?.apply {
            gMyQrCodeDisabledState.hide()
            tvMyQrCodeDescription.show()
            ivMyQrCode.show()
            ivMyQrCode.setImageBitmap(createQrBitmap(code, isIndigo = true))
        }
    }

    override fun hideProgressBar() {
        binding?.flMyQrCodeLoading?.hide()
    }

    override fun handleOnBackPressed() {
        findNavController().popBackStack()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setupClickListeners()
        setupToolbar()
        // Both the load and the brightness save run on every attach, so re-adding the view reloads
        // the code and saves the brightness again.
        presenter.onViewLoaded()
        saveAndMaxBrightness()
    }

    override fun onDetachedFromWindow() {
        restoreBrightness()
        super.onDetachedFromWindow()
    }

    override fun refreshScreen() {
        binding?.apply {
            ivMyQrCode.hide()
            tvMyQrCodeDescription.hide()
            gMyQrCodeDisabledState.hide()
        }
    }

    override fun showRetryButton() {
        context.startActivity(
            AccountAddCreditCardActivity.createIntent(context)
        )

    }

    override fun showErrorMessage(errorCode: Int) {
        // errorCode is a string resource id, as the model passes it, turned here into the dialog
        // text.
        showErrorDialog(context.getString(errorCode))
    }
}
