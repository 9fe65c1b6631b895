/*
 * Follows a pass from My activity's passes page into its invoices, then checks paying one invoice
 * and downloading another. invoicesOfThePass opens the passes page through onPassesPage, checks
 * the first pass's name and taps its view-invoices link. It returns the intent that starts
 * InvoicesActivity, and each test builds a new InvoicesActivity from that intent. Both tests read
 * the invoice rows as the RecyclerView's direct children; the first child is the newest invoice,
 * the one with a pay button.
 */
package com.evdatec.ui.activities.page.subscriptions

import android.app.DownloadManager
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.R
import com.evdatec.ui.onPassesPage
import com.evdatec.ui.laidOutRows
import com.evdatec.ui.confirmation.ThankYouActivity
import com.evdatec.ui.invoicespage.InvoicesActivity
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.login.signInWithStandInAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL

/**
 * My activity's passes and a pass's invoices: the active page lists the account's pass,
 * its invoices open from the row, only posted invoices are listed, and paying the one with a
 * balance ends on the thank-you screen.
 */
@RunWith(RobolectricTestRunner::class)
class PassesAndInvoicesTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun aPassOpensItsInvoicesAndItsOpenInvoiceIsPaid() {
        signInWithStandInAccount()

        Robolectric.buildActivity(InvoicesActivity::class.java, invoicesOfThePass()).setup().use { screen ->
            val invoices = screen.get().findViewById<RecyclerView>(R.id.recyclerView)
            // The rows as the screen's own layout shows them, below the pass and its amount due
            val rows = { (0 until invoices.childCount).map { invoices.getChildAt(it) } }
            // Exactly two rows must be present. The order, newest invoice first, and which row
            // shows its pay button are then asserted.
            awaitMainThread { rows().size == 2 }
            assertEquals(listOf("INV-2026-12", "INV-2026-11"), rows().map { it.findViewById<TextView>(R.id.invoiceNumber).text.toString() })
            assertEquals(listOf(true, false), rows().map { it.findViewById<TextView>(R.id.payButton).isShown })

            // Paying asks for confirmation. After the positive button is pressed, peek waits for
            // the thank-you screen's intent without consuming it.
            invoices.getChildAt(0).findViewById<TextView>(R.id.payButton).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            awaitMainThread { shadowOf(screen.get()).peekNextStartedActivity() != null }

            assertEquals(ThankYouActivity::class.java.name, shadowOf(screen.get()).nextStartedActivity.component?.className)
        }
    }

    @Test
    fun anInvoiceIsDownloadedAsItsPdf() {
        signInWithStandInAccount()

        Robolectric.buildActivity(InvoicesActivity::class.java, invoicesOfThePass()).setup().use { screen ->
            val invoices = screen.get().findViewById<RecyclerView>(R.id.recyclerView)
            awaitMainThread { invoices.childCount == 2 }
            invoices.getChildAt(0).findViewById<View>(R.id.downloadButton).performClick()
            // The download goes through the system DownloadManager, whose Robolectric shadow
            // records each enqueued request.
            val downloads = shadowOf(screen.get().getSystemService(DownloadManager::class.java))
            awaitMainThread { downloads.requestCount == 1 }

            // what the system's download manager fetches: the file, with the refreshed session's token
            val request = shadowOf((0L..9L).firstNotNullOf { downloads.getRequest(it) })
            // The request's URL is opened with every header the request carries, so the file is
            // fetched the way the download manager would ask for it. ISO-8859-1 maps each byte to
            // one char, which keeps the binary PDF searchable as a string.
            val file = URL(request.uri.toString()).openConnection().apply {
                request.requestHeaders.forEach { setRequestProperty(it.first, it.second) }
            }.getInputStream().use { String(it.readBytes(), Charsets.ISO_8859_1) }
            // The file must start with the %PDF marker and contain the invoice number in
            // parentheses as literal text.
            assertTrue(file.startsWith("%PDF") && "(Invoice INV-2026-12)" in file)
        }
    }

    private fun invoicesOfThePass(): Intent {
        val invoicesIntent = onPassesPage { main, _, passes ->
            assertEquals("Monthly, unreserved", texts(passes, R.id.tvSubscriptionItemName).first())

            passes.getChildAt(0).findViewById<TextView>(R.id.tvSubscriptionItemViewInvoices).performClick()
            // The intent started by the link is returned out of onPassesPage. Its target class is
            // checked after the main page's controller has closed.
            shadowOf(main).nextStartedActivity
        }
        assertEquals(InvoicesActivity::class.java.name, invoicesIntent.component?.className)
        return invoicesIntent
    }

    /**
     * Only rows holding a view with that id give a text; all other rows are skipped.
     */
    private fun texts(list: RecyclerView, id: Int) =
        list.laidOutRows().mapNotNull { it.findViewById<TextView?>(id)?.text?.toString() }
}
