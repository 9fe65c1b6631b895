/*
 * Drives the instant app's guest flow with Robolectric by chaining screens. A scan screen opened
 * from a car-park link is given a typed ticket number, and the intent it starts is used to build
 * the ticket screen. That screen in turn starts the success screen. Each step hands one activity's
 * next-started intent to the next buildActivity call. typedTicket builds and closes the scan
 * screen itself, returning only the intent it started. The Koin context is stopped after every
 * test.
 */
package com.evdatec.instant

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.evdatec.R
import com.evdatec.designsystem.view.toolbar.IndigoToolbar
import com.evdatec.instant.canada.scanticket.scan.InstantScanTicketActivity
import com.evdatec.instant.canada.scanticket.success.InstantScanTicketSuccessActivity
import com.evdatec.instant.canada.scanticket.ticketinfo.InstantTicketActivity
import com.evdatec.ui.firstView
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.mypurchase.slide
import com.evdatec.ui.textsOf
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

/** The instant app's ticket: a guest opens a car park's link, types the ticket, gives an e-mail and a card, and pays. */
@RunWith(RobolectricTestRunner::class)
class InstantTicketTest {

    @After
    fun stopContainer() {
        // Closes the global Koin context so that the next test's application start does not find
        // one still running.
        stopKoin()
    }

    @Test
    fun aGuestPaysTheTicketTypedOnTheCarParksLink() {
        // A filled-in total price marks the ticket as loaded, so nothing is tapped before it
        // appears.
        Robolectric.buildActivity(InstantTicketActivity::class.java, typedTicket("4711003")).setup().use { ticket ->
            awaitMainThread { ticket.get().findViewById<TextView>(R.id.tvTicketTotalPrice).text.isNotEmpty() }
            // The e-mail item opens a dialog; the first EditText found depth-first takes the
            // address, and the dialog's first button confirms it.
            ticket.get().findViewById<View>(R.id.pivTicketEmailItem).performClick()
            ShadowDialog.getLatestDialog().run {
                (firstView(window!!.decorView) { it is EditText } as EditText).setText("guest@mail.example")
                findViewById<View>(R.id.firstButton).performClick()
            }
            // The card item and addGuestCard supply the card before the pay slide, which needs
            // both the e-mail and the card.
            ticket.get().findViewById<View>(R.id.pivTicketCardItem).performClick()
            addGuestCard(ticket.get())
            // Drops intents left from earlier taps, so the next started activity peeked below is
            // the one the slide starts.
            shadowOf(ticket.get()).clearNextStartedActivities()
            // Sliding the pay control pays asynchronously, so the test waits until an activity has
            // been started before taking it.
            slide(ticket.get(), R.id.psTicket)
            awaitMainThread { shadowOf(ticket.get()).peekNextStartedActivity() != null }
            val paid = shadowOf(ticket.get()).nextStartedActivity
            assertEquals(InstantScanTicketSuccessActivity::class.java.name, paid.component?.className)
            // The success screen is built from the exact intent the ticket screen started, so it
            // receives that payment's extras.
            Robolectric.buildActivity(InstantScanTicketSuccessActivity::class.java, paid).setup().use { success ->
                assertTrue(success.get().findViewById<TextView>(R.id.tvMessage).text.startsWith("Paid. You can leave until"))
            }
        }
    }

    @Test
    fun aTicketTheCarParkDoesNotKnowShowsItsAnswer() {
        // An unknown number still reaches the ticket screen; the car park's refusal appears as a
        // dialog's text, not as a failed start.
        Robolectric.buildActivity(InstantTicketActivity::class.java, typedTicket("999")).setup().use {
            awaitMainThread { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertTrue(textsOf(ShadowDialog.getLatestDialog().window!!.decorView).contains("No ticket 999 at this car park."))
        }
    }

    @Test
    fun aLinkWithoutACarParkOffersTheFullApp() {
        // A link whose path stops before any car park number.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://parking.example/instant/ticket"))
        // Without a car park, the scan screen shows its default page, and its download button
        // starts a market intent for the full app.
        Robolectric.buildActivity(InstantScanTicketActivity::class.java, link).setup().use { scan ->
            assertTrue(scan.get().findViewById<View>(R.id.svInstantDefaultPage).isShown)
            scan.get().findViewById<View>(R.id.downloadButton).performClick()
            assertEquals("market://details?id=com.example.parking", shadowOf(scan.get()).nextStartedActivity.dataString)
        }
    }

    /** The ticket screen that the car park's link opens for a typed ticket number. */
    private fun typedTicket(number: String): Intent {
        // The link ends in the car park number; the toolbar title changing to the car park's name
        // shows that its data has loaded, so typing happens only after that.
        val link = instantLink("https://parking.example/instant/ticket/10", InstantScanTicketActivity::class.java)
        return Robolectric.buildActivity(InstantScanTicketActivity::class.java, link).setup().use { scan ->
            awaitMainThread { scan.get().findViewById<IndigoToolbar>(R.id.toolbar).toolbarTitle == "Harbour Front" }
            scan.get().findViewById<EditText>(R.id.tietTicketNumber).setText(number)
            // The add control is a container, and the tap goes to the first Button inside it.
            firstView(scan.get().findViewById(R.id.btnAddTicketNumber)) { it is Button }!!.performClick()
            // The scan activity is destroyed when use ends, but the intent it started is returned
            // and still usable.
            shadowOf(scan.get()).nextStartedActivity
        }
    }
}
