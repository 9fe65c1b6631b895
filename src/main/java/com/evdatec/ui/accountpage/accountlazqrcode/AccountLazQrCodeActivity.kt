/*
 * Shows a QR code for the signed-in account with two switches and a book-parking button, passes
 * every user action to the presenter, and draws whatever the presenter sends back. Each onResume
 * asks the presenter to refresh state. That sets both switches, shows and then hides the loading
 * overlay, and ends in either showTitle, which renders a token as a QR bitmap, or showMessageRes,
 * which shows text with a placeholder image. Screen brightness is raised in onStart and restored
 * in onStop, so it stays at maximum only while the screen is visible.
 */
package com.evdatec.ui.accountpage.accountlazqrcode

import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.zxing.EncodeHintType
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.ui.accountpage.accountaddcreditcard.AccountAddCreditCardActivity
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.filter.FilterOption
import com.evdatec.ui.map.MapActivity
import com.evdatec.ui.map.MapMode
import databinding.AccountLazQrCodeBinding
import qrcode.QrCodeBitmapBuilder

class AccountLazQrCodeActivity : BaseActivity(), LazQrCodeDetailView {

    /**
     * Inflated on first access. NONE skips locking, so the binding must only be touched from the
     * main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { AccountLazQrCodeBinding.inflate(layoutInflater) }

    /**
     * Registers the presenter under this activity's TAG and the tag returned by
     * AccountLazQrCodePresenterImpl.getTag.
     */
    override fun callSetupPresenter() = setupPresenter(this, TAG, AccountLazQrCodePresenterImpl.getTag())

    /**
     * Builds the presenter with a model that takes the account manager and app preferences from
     * the shared Indigo.appServices locator.
     */
    override fun initialisePresenter(): AccountLazQrCodePresenter {
        val serviceLocator = Indigo.appServices
        return AccountLazQrCodePresenterImpl(
            this, AccountLazQrCodeModelImpl(serviceLocator.accountManager, serviceLocator.appPreferences)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        // Switch callbacks deliver the new checked state. Auto-renew writes the access-unlocking
        // preference, while the secondary switch can be forced back off and open the add-card
        // dialog when the account has no card.
        binding.autoRenewSwitch.setSwitchListener { presenterOf(this).onAutoRenewToggled(it) }
        binding.secondarySwitch.setSwitchListener { presenterOf(this).onSecondaryToggled(it) }
        binding.btnBookParking.setOnClickListener { onBookParkingClick(it) }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, for example after AccountAddCreditCardActivity
        // closes, so both switches are reread and a token with a fresh timestamp is rendered.
        presenterOf(this).refreshState()
    }

    override fun onStart() {
        super.onStart()
        setWindowBrightnessToMax()
    }

    override fun onStop() {
        super.onStop()
        restoreWindowBrightness()
    }

    private fun setupToolbar() {
        binding.toolbar.run {
            setBackButtonVisibility(true)
            setOnBackButtonClickListener { onBackClick(it) }
        }
    }

    private fun onBackClick(view: View) {
        presenterOf(this).onBackPressed3()
    }

    override fun showLazVisible(shown: Boolean) {
        binding.flLoadingView.visibility = if (shown) View.VISIBLE else View.GONE
    }

    /**
     * Despite its name, draws message as a QR code: it hides the error text and fits the bitmap to
     * the view. A blank message gives a null bitmap, which clears the image.
     */
    override fun showTitle(message: String) {
        binding.tvQrCodeDisabled.hide()
        binding.ivQrCode.setImageBitmap(createQrBitmap(message))
        binding.ivQrCode.scaleType = ImageView.ScaleType.FIT_CENTER
    }

    /**
     * Error state: shows the text and a placeholder drawable, centred without scaling so the icon
     * is not stretched the way the QR bitmap is.
     */
    fun showErrorText(message: String) {
        binding.tvQrCodeDisabled.show()
        binding.tvQrCodeDisabled.text = message
        binding.ivQrCode.setImageDrawable(ContextCompat.getDrawable(this@AccountLazQrCodeActivity, R.drawable.ic_empty_promotions))
        binding.ivQrCode.scaleType = ImageView.ScaleType.CENTER
    }

    /**
     * Mirrors the access-unlocking preference onto the auto-renew switch.
     */
    override fun showCreditCardState(state: Boolean) {

        if (state) {

            binding.autoRenewSwitch.setSwitch(true)
        } else {
            binding.autoRenewSwitch.setSwitch((false))
        }

    }

    /**
     * Shown when the secondary switch is toggled and the account has no card. Cancel only
     * dismisses the dialog, while the add-card button goes through the presenter to
     * openAddCreditCardPage.
     */
    override fun showAddCreditCardInfoMessage() {
        AlertDialog.Builder(this)
            .setTitle(R.string.add_credit_card)
            .setMessage(R.string.add_credit_card_to_enable)
            .setNegativeButton(R.string.general_cancel) { dialog, which ->
                onCancelDialogClick(
                    dialog,
                    which
                )
            }.setPositiveButton(R.string.add_card_button_text) { dialog, which ->
                onAddCardDialogClick(
                    dialog,
                    which
                )
            }.create().show()
    }

    /**
     * Triggered by the book-parking button via the presenter. Opens the map in bookable mode,
     * filtered to pay-as-you-go locations.
     */
    override fun showQrCodeScreen() {

        val intent = MapActivity
            .createIntent(
                applicationContext,
                MapMode.BOOKABLE_MODE,
                listOf(FilterOption.PAY_AS_YOU_GO)
            )

        startActivity(intent)

    }

    /**
     * Moves the secondary switch. The presenter passes the stored isFirstLaunch flag on refresh
     * and the card-gated value after a toggle.
     */
    override fun setCreditCardAdded(state: Boolean) {
        binding.secondarySwitch.setSwitch(state)

    }

    /**
     * Reached from the toolbar back button, so going back closes the whole activity.
     */
    override fun hideCreditCardSection() {
        finish()
    }

    override fun openAddCreditCardPage() {
        val intent = AccountAddCreditCardActivity.createIntent(applicationContext)
        startActivity(intent)
    }

    private fun onCancelDialogClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun onAddCardDialogClick(dialog: DialogInterface, which: Int) {
        presenterOf(this).onAddCreditCardClick()
    }

    /**
     * Called with false on every load, which hides the gSubscriptionItem group.
     */
    override fun setAddCardEnabled(state: Boolean) {
        binding.gSubscriptionItem.visibility = if (state) View.VISIBLE else View.GONE

    }

    /**
     * Resolves the string resource and shows it through the error state.
     */
    override fun showMessageRes(messageRes: Int) {
        showErrorText(getString(messageRes))
    }

    private fun onBookParkingClick(view: View) {
        presenterOf(this).onBookParking()
    }

    /**
     * Casts the BaseActivity presenter, which is the AccountLazQrCodePresenterImpl built in
     * initialisePresenter.
     */
    private fun presenterOf(activity: AccountLazQrCodeActivity) = activity.presenter as AccountLazQrCodePresenter

    /**
     * Returns null for blank input so no empty code is encoded. The foreground is olive green when
     * enabled, otherwise phoenix, on a white background; the only caller uses the default true.
     * The output is 295 by 295 pixels with a ZXing quiet-zone margin of 1 module.
     */
    private fun createQrBitmap(
        value: String,
        enabled: Boolean = true
    ): Bitmap? = if (value.isNotBlank()) QrCodeBitmapBuilder.from(value)
        .colors(getColor(if (enabled) R.color.colorOliveGreen else R.color.phoenix), getColor(R.color.white))
        .size(295, 295)
        .hint(EncodeHintType.MARGIN, 1)
        .build()
    else null

    companion object {

        private val TAG = AccountLazQrCodeActivity::class.java.simpleName
    }


}
