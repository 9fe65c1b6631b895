/*
 * Shows the account QR code screen as an activity and serves as the QrCodeView for an
 * AccountQrCodePresenterImpl backed by an AccountQrCodeModelImpl. On every resume the presenter
 * clears the screen, then draws either the account token as an indigo QR image or a fixed fallback
 * code when there are no credit cards. Brightness is raised in onStart and restored in onStop, and
 * the back and add-card buttons go to the presenter.
 */
package com.evdatec.ui.accountpage.accountqrcode

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import app.databinding.ActivityAccountQrCodeBinding
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.ui.accountpage.accountaddcreditcard.AccountAddCreditCardActivity
import com.evdatec.ui.base.BaseActivity
import com.google.zxing.EncodeHintType
import qrcode.QrCodeBitmapBuilder
import kotlin.LazyThreadSafetyMode

class AccountQrCodeActivity : BaseActivity(), QrCodeView {

    /**
     * Inflated on first access, which happens in onCreate through setContentView; NONE means no
     * synchronization around that first access.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityAccountQrCodeBinding.inflate(layoutInflater)
    }

    companion object {
        private val logTag = AccountQrCodeActivity::class.java.simpleName

        fun createIntent(context: Context): Intent {
            return Intent(context, AccountQrCodeActivity::class.java)
        }
    }

    /**
     * Returns null for blank data, so setImageBitmap clears the image; otherwise it builds a 295
     * by 295 bitmap with ZXing's MARGIN hint of 1, on white, with indigo modules for a real token
     * or ink modules for the fallback.
     */
    private fun createQrBitmap(data: String, isIndigo: Boolean): Bitmap? {
        return if (data.isBlank()) {
            null
        } else {
            QrCodeBitmapBuilder.fromText(data)
                .withColors(
                    if (isIndigo) getColor(R.color.indigo_qr_code) else getColor(
                        R.color.ink_qr_code
                    ),
                    getColor(R.color.white)
                )
                .withSize(295, 295)
                .withHint(
                    EncodeHintType.MARGIN,
                    1
                )
                .toBitmap()
        }
    }

    private fun setupClickListeners() {
        with(binding) {
            addCreditCardButton.setOnClickListener { (presenter as AccountQrCodePresenter).onAddCreditCardClicked() }
        }
    }

    private fun setupToolbar() {
        with(binding.toolbar) {
            setToolbarTitle(getString(R.string.common_qr_code))
            setBackButtonVisibility(showBackButton = true)
            setOnBackButtonClickListener {
                (presenter as AccountQrCodePresenter).onCloseRequested()
            }
        }
    }

    override fun showQrCodeImage() {
        with(binding) {
            disabledStateGroup.show()
            qrCodeIv.show()
            // Fallback when the account has no credit cards: a fixed string in ink color, with the
            // disabled-state group shown and the description and loading layout hidden.
            qrCodeIv.setImageBitmap(createQrBitmap("ERRORCODE", isIndigo = false))
            qrCodeDescTv.hide()
            loadingLayout.hide()
        }
    }

    override fun initialisePresenter(): AccountQrCodePresenter {
        val model = AccountQrCodeModelImpl(
            portalApi = Indigo.appServices.portalService,
            accountManager = Indigo.appServices.accountManager
        )
        return AccountQrCodePresenterImpl(
            view = this,
            model = model
        )
    }

    /**
     * Reached from the toolbar back button through onCloseRequested, so closing just finishes the
     * activity.
     */
    override fun showEmptyState() {
        finish()
    }

    override fun callSetupPresenter() {
        setupPresenter(this, logTag, AccountQrCodePresenterImpl.getTag())
    }

    override fun showQrCodeText(code: String) {
        with(binding) {
            disabledStateGroup.hide()
            qrCodeIv.show()
            qrCodeIv.setImageBitmap(createQrBitmap(code, isIndigo = true))
            qrCodeDescTv.show()
        }
    }

    override fun hideProgressBar() {
        binding.loadingLayout.hide()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        setupClickListeners()
    }

    /**
     * Loading on every resume means that returning from the add-credit-card screen started by
     * showRetryButton checks the cards again and can switch from the fallback to the real code.
     */
    override fun onResume() {
        super.onResume()
        (presenter as AccountQrCodePresenter).onViewLoaded()
    }

    override fun onStart() {
        super.onStart()
        setWindowBrightnessToMax()
    }

    override fun onStop() {
        super.onStop()
        restoreWindowBrightness()
    }

    /**
     * Leaves the loading layout alone, so it stays visible until hideProgressBar or
     * showQrCodeImage hides it.
     */
    override fun refreshScreen() {
        binding.qrCodeIv.hide()
        binding.qrCodeDescTv.hide()
        binding.disabledStateGroup.hide()
    }

    override fun showRetryButton() {
        startActivity(AccountAddCreditCardActivity.createIntent(applicationContext))
    }

    override fun showErrorMessage(errorCode: Int) {
        this.showErrorDialog(errorCode)
    }
}
