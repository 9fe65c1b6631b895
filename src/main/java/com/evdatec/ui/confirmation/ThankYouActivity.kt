package com.evdatec.ui.confirmation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.locale.LocaleProvider
import com.evdatec.R
import com.evdatec.core.extensions.show
import com.evdatec.model.parcel.payment.ParkingPassParcel
import com.evdatec.model.parcel.payment.TicketPassParcel
import utils.DateUtils

/**
 * Confirms a purchase with what its caller hands it: whether it was paid, and the pass it gives (a
 * reservation's parking pass, or how long a paid ticket may leave). Done returns to the screen
 * that opened it.
 */
class ThankYouActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_PASS = "PASS"
        private const val EXTRA_FROM_PAYMENT = "FROM_PAYMENT"

        fun createIntent(context: Context) = Intent(context, ThankYouActivity::class.java)

        /** A paid (or, when not from a payment, booked) reservation or ticket, with its pass. */
        fun createIntent(context: Context, pass: Parcelable, fromPayment: Boolean) = newIntent(context, fromPayment).putExtra(EXTRA_PASS, pass)

        /** The pass preview opens it after a pass is bought. */
        fun newIntent(context: Context, fromPayment: Boolean) = createIntent(context).putExtra(EXTRA_FROM_PAYMENT, fromPayment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_thank_you)
        findViewById<View>(R.id.doneButton).setOnClickListener { finish() }
        if (!intent.getBooleanExtra(EXTRA_FROM_PAYMENT, true)) {
            findViewById<TextView>(R.id.messageText).setText(R.string.thank_you_booked)
        }
        @Suppress("DEPRECATION")
        when (val pass = intent.getParcelableExtra<Parcelable>(EXTRA_PASS)) {
            is ParkingPassParcel -> {
                showLink(R.id.parkingPassButton, pass.parkingPassUrl)
                showLink(R.id.walletButton, pass.googleWalletUrl)
                showLink(R.id.requirementsButton, pass.parkingPassRequirementsUrl)
            }
            is TicketPassParcel -> pass.freeExitUntil.let {
                val until = DateUtils.format(it, getString(R.string.purchase_date_pattern), LocaleProvider.getLocale(baseContext))
                findViewById<TextView>(R.id.passText).apply { text = getString(R.string.thank_you_leave_until, until) }.show()
            }
        }
    }

    private fun showLink(buttonId: Int, url: String?) {
        if (url.isNullOrBlank()) return
        findViewById<View>(buttonId).apply {
            setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
        }.show()
    }
}
