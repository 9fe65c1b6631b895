/*
 * Shows a Pix payment for one purchase. The QR code model arrives in the intent and goes straight
 * to the presenter, which answers through the PixScreenView methods with the code, timer and
 * instructions. While the screen is resumed, a runnable that reposts itself calls
 * presenter.startTimer about once a second, and onPause removes it so no ticks run while paused.
 * The copy button asks the presenter for the code, and setPixKey puts it on the clipboard.
 */
package com.evdatec.ui.mypurchase.pix

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.designsystem.view.button.PrimaryButton
import com.evdatec.domain.model.payment.PixPurchaseQrCodeDomainModel
import com.evdatec.ui.base.BaseActivity
import utils.NetworkUtils.KeyboardUtils

/**
 * Pays a purchase by Pix: shows the code that the payment's session gives, to copy into a bank's
 * app, and the time left before it expires.
 */
class PixPurchaseActivity : BaseActivity(), PixScreenView {

    companion object {
        private val TAG = PixPurchaseActivity::class.java.simpleName
        private const val EXTRA_QR_CODE = "PIX_QR_CODE"

        /**
         * The model is stored as a Serializable extra, and onCreate reads it back the same way.
         */
        fun createIntent(context: Context, data: PixPurchaseQrCodeDomainModel): Intent =
            Intent(context, PixPurchaseActivity::class.java).putExtra(EXTRA_QR_CODE, data)
    }

    override fun getPresenter() = super.getPresenter() as PixPurchasePresenter

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, PixPurchasePresenter.tag)
    }

    override fun initialisePresenter() =
        PixPurchasePresenterImpl(this, PixPurchaseModelImpl(Indigo.getAppServices().reservationScreen))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pix_purchase)
        findViewById<PrimaryButton>(R.id.pixCopyButton).setOnButtonClickListener { presenter.showQrCode() }
        @Suppress("DEPRECATION")
        presenter.onQrCodeReceived(intent.getSerializableExtra(EXTRA_QR_CODE) as? PixPurchaseQrCodeDomainModel)
    }

    /** Counts the time left down each second while the screen shows. */
    private val countdown = object : Runnable {
        // Each run ticks the presenter and reposts itself 1000 ms later on the decor view's
        // handler; onResume starts the chain and onPause breaks it.
        override fun run() {
            presenter.startTimer()
            window.decorView.postDelayed(this, 1000)
        }
    }

    override fun onResume() {
        super.onResume()
        // Ticks at once, so the timer is current without waiting a second.
        countdown.run()
    }

    override fun onPause() {
        window.decorView.removeCallbacks(countdown)
        super.onPause()
    }

    override fun updateTimer(millisUntilFinished: Long) {
        // Whole minutes and the seconds left over: 125000 ms gives 2 and 5.
        text(R.id.pixTimer).text = getString(R.string.pix_time_left, millisUntilFinished / 60000, millisUntilFinished / 1000 % 60)
    }

    override fun setCopyButtonEnabled(isEnabled: Boolean) {
        findViewById<PrimaryButton>(R.id.pixCopyButton).isEnabled = isEnabled
    }

    override fun showPixPaymentSuccess() = finish()

    override fun showPixCode(pixCode: String) {
        text(R.id.pixCode).text = pixCode
    }

    override fun showPixCopied() = Unit

    override fun setPixKey(pixKey: String) = KeyboardUtils.copyToClipboard(this, getString(R.string.payment_method_pix), pixKey)

    override fun showPixCopyError() = KeyboardUtils.showToast(text(R.id.pixCode), R.string.pix_copied)

    override fun showPixExpired() = text(R.id.pixTimer).setText(R.string.pix_expired)

    override fun showPixInstructions() = text(R.id.pixInstructions).show()

    override fun hidePixInstructions() = text(R.id.pixInstructions).hide()

    override fun hidePixTimer() = text(R.id.pixTimer).setText(R.string.pix_expired)

    override fun close() = finish()

    override fun hideQrImage() = Unit

    /**
     * Looks the view up on every call; no view is cached.
     */
    private fun text(id: Int) = findViewById<TextView>(id)
}
