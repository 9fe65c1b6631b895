/*
 * Shows one fixed message, chosen from the launching intent's direction extra, and closes on Done.
 * Build the intent with createIntent so that the extra key matches.
 */
package com.evdatec.ui.scanticketpage.ticketless

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evdatec.R

/** Confirms a ticketless entry or exit ("entry" or "exit"); Done returns to the scan tab. */
class TicketlessSuccessActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_DIRECTION = "extra_direction"

        fun createIntent(context: Context, direction: String) =
            Intent(context, TicketlessSuccessActivity::class.java).putExtra(EXTRA_DIRECTION, direction)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ticketless_success)
        findViewById<TextView>(R.id.message).setText(
            if (intent.getStringExtra(EXTRA_DIRECTION) == "exit") R.string.ticketless_exit_done else R.string.ticketless_entry_done
        )
        // finish() only closes this screen and goes back to the one that launched it.
        findViewById<View>(R.id.doneButton).setOnClickListener { finish() }
    }
}
