/*
 * Shows a confirmation screen built from a TicketPassParcel carried in the launching Intent, and
 * leaves every decision to a presenter. getIntent packs the parcel under ARGS_PARKING_PASS_INFO,
 * and initialisePresenter reads it back into a model the presenter queries. The presenter then
 * calls hideAdditionalInfoMessage or showTicketAdditionalInfoMessage, and may call openGooglePlay.
 * Button clicks and back presses are only forwarded to the presenter.
 */
package com.evdatec.instant.canada.scanticket.success

import time.DateTime
import dateformat.DateFormatter
import utils.DateUtils
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.databinding.ConfirmDialogBinding2
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.model.parcel.payment.TicketPassParcel
import com.evdatec.ui.base.BaseActivity
import kotlin.LazyThreadSafetyMode

class InstantScanTicketSuccessActivity : BaseActivity(), InstantScanTicketSuccessContract.View {

    /**
     * Inflated on first access, in onCreate; NONE skips locking because only the UI thread touches
     * the binding.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ConfirmDialogBinding2.inflate(layoutInflater) }

    companion object {
        private val TAG = InstantScanTicketSuccessActivity::class.java.simpleName

        fun getIntent(context: Context, ticketPassInfo: TicketPassParcel): Intent {
            return Intent(context, InstantScanTicketSuccessActivity::class.java).also {
                it.putExtra(ARGS_PARKING_PASS_INFO, ticketPassInfo)
                // CLEAR_TASK together with NEW_TASK empties the current task, so this screen
                // becomes its root and back cannot return to the screens that launched it.
                it.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }

        /**
         * Used both to write the extra in getIntent and to read it in initialisePresenter, so the
         * two always agree.
         */
        private const val ARGS_PARKING_PASS_INFO = "args.extra_parking_pass_info"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setupListeners()
    }

    override fun initialisePresenter(): InstantScanTicketSuccessContract.ViewPresenterActions {
        // Null when the extra is absent; the model accepts null and the presenter then hides the
        // message.
        val ticketPassInfo = intent.getParcelableExtra<TicketPassParcel>(ARGS_PARKING_PASS_INFO)
        val instantScanTicketSuccessModel = InstantScanTicketSuccessModel(Indigo.appServices.managerProvider, ticketPassInfo)

        return InstantScanTicketSuccessPresenter(this, instantScanTicketSuccessModel)
    }

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, InstantScanTicketSuccessContract.ViewPresenterActions.TAG)
    }

    private fun setupListeners() {
        // The cast assumes the presenter is the one returned by initialisePresenter.
        binding.actionButton.setOnClickListener { (presenter as InstantScanTicketSuccessContract.ViewPresenterActions).onDownloadAppClicked() }
    }

    /**
     * super is not called, so the screen closes only if the presenter acts.
     */
    override fun onBackPressed() {
        (presenter as InstantScanTicketSuccessContract.ViewPresenterActions).onBackPressed()
    }

    override fun openGooglePlay(packageName: String) {
        try {
            // The market scheme throws ActivityNotFoundException when no app handles it; the catch
            // then opens the store web page for the same package.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    override fun hideAdditionalInfoMessage() {
        hide(binding.tvMessage)
    }

    override fun showTicketAdditionalInfoMessage(time: DateTime) {
        show(binding.tvMessage)
        // Formats the time with the locale from DateUtils and inserts it into the
        // ticket_parking_pass_info string.
        binding.tvMessage.text = this.getString(R.string.ticket_parking_pass_info, DateFormatter.forContext(DateUtils.instance.locale(context = this)).format(time))
    }
}
