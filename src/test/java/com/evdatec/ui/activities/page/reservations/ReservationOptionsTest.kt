/*
 * Checks what the options sheet and the receipt button do on reservation rows of My activity's
 * Active page, reached through onActivePage and startedFromReservationRow after signing in. rowOf
 * finds a row by its reservation number, scrolling to each position in turn because only laid-out
 * rows can be searched. openOptions taps that row's options button, runs the main looper and
 * returns the latest dialog as the sheet. stopKoin runs after every test, so each test signs in on
 * a fresh Koin context.
 */
package com.evdatec.ui.activities.page.reservations

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.R
import com.evdatec.ui.activities.page.activitieswebview.WebViewActivity
import com.evdatec.ui.laidOutRows
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.login.signInWithStandInAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * What My activity's reservation rows do with the stand-in: the options sheet cancels an
 * upcoming reservation after showing its refund and fee, and stops a season ticket's renewal; the
 * receipt shows the reservation's receipt.
 */
@RunWith(RobolectricTestRunner::class)
class ReservationOptionsTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun theOptionsCancelAnUpcomingReservationOnlyAfterItsRefundIsShown() {
        signInWithStandInAccount()

        onActivePage { _, list ->
            val sheet = openOptions(list, "R-1002")
            // Not a season ticket: no renewal option
            assertEquals(View.GONE, sheet.findViewById<View>(R.id.firstText).visibility)
            // With the renewal text gone, the second text is the cancel option. Tapping it must
            // show the refund policy before anything is cancelled.
            sheet.findViewById<View>(R.id.secondText).performClick()

            awaitMainThread { ShadowDialog.getLatestDialog() is AlertDialog }
            val policy = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("You will be refunded CA\$22.00. A cancellation fee of CA\$2.00 applies.",
                policy.findViewById<TextView>(android.R.id.message)!!.text.toString())
            policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

            // The row disappearing from a search across every position is what proves the
            // cancellation went through.
            awaitMainThread { rowOf(list, "R-1002") == null }
            assertNull(rowOf(list, "R-1002"))
        }
    }

    @Test
    fun aSeasonTicketsRenewalIsStoppedAndItsOptionTurnsItBackOn() {
        signInWithStandInAccount()

        onActivePage { _, list ->
            val renewal = openOptions(list, "R-1003").findViewById<TextView>(R.id.firstText)
            assertEquals("Stop auto-renewal", renewal.text.toString())
            renewal.performClick()

            // The list is fetched again: the ticket no longer renews, so the sheet offers to turn renewal on
            awaitMainThread { openOptions(list, "R-1003").run { dismiss(); findViewById<TextView>(R.id.firstText).text == "Turn on auto-renewal" } }
            assertEquals(View.VISIBLE, openOptions(list, "R-1003").findViewById<View>(R.id.firstText).visibility)
        }
    }

    @Test
    fun theReceiptShowsTheReservationsReceipt() {
        signInWithStandInAccount()

        val intent = startedFromReservationRow("Harbour Front", R.id.receiptButton)
        Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().use { controller ->
            val page = shadowOf(controller.get().findViewById<WebView>(R.id.webView))
            awaitMainThread { page.lastLoadData != null }
            // The receipt is loaded into the web view as data, so the recorded content is
            // base64-decoded before its text is searched. The html is passed as the assertion
            // message so that a failure shows it.
            val html = String(android.util.Base64.decode(page.lastLoadData.data, android.util.Base64.DEFAULT))
            assertTrue(html, "Receipt R-1001" in html && "Harbour Front" in html)
        }
    }

    private fun openOptions(list: RecyclerView, number: String): android.app.Dialog {
        awaitMainThread { rowOf(list, number) != null }
        rowOf(list, number)!!.findViewById<View>(R.id.optionsButton).performClick()
        // Idling the main looper runs the work queued by the click, so the sheet exists before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog()
    }

    /** The row of a reservation by its number, scrolling the list down to it. */
    private fun rowOf(list: RecyclerView, number: String): View? = (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { position ->
        list.scrollToPosition(position)
        // Each scroll is followed by an idle so the row at that position is laid out before it is
        // searched. The search stops at the first position whose laid-out rows hold the number. An
        // empty or missing adapter gives null.
        shadowOf(Looper.getMainLooper()).idle()
        list.laidOutRows().firstOrNull { it.findViewById<TextView?>(R.id.reservationNumber)?.text?.toString() == number }
    }
}
