/*
 * Tests ticket payment under Robolectric. typedTicket types a number on the main page's Scan
 * ticket tab and returns the Intent that opens the ticket screen. onTicketAtHarbourFront opens
 * that screen, picks Harbour Front on the map screen and hands the map's result back to the paused
 * ticket screen. It then waits for a CA$ price before running a test's block. The tests pay with
 * slide, set a refused card on the shared ticket state, or apply a promo code through
 * PromoCodeActivity, whose result is handed back the same way as the map's.
 */
package com.evdatec.ui.scanticketpage

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.evdatec.ui.firstView
import com.evdatec.ui.mypurchase.promocode.PromoCodeActivity
import android.widget.ListView
import android.widget.TextView
import com.evdatec.ui.confirmation.ThankYouActivity
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.login.signInWithStandInAccount
import com.evdatec.ui.map.MapActivity
import com.evdatec.ui.mypurchase.slide
import com.evdatec.ui.textsOf
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.domain.model.account.CreditCard
import com.evdatec.ui.allowLocation
import com.evdatec.ui.deviceAt
import com.evdatec.ui.mainpage.MainActivity
import com.evdatec.ui.ticket.TicketActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Paying a ticket starts on the Scan ticket tab: a typed ticket number opens the ticket
 * screen for it; its car park is chosen on the map, and the slide pays what it owes.
 */
@RunWith(RobolectricTestRunner::class)
class ScanTicketTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun aTypedTicketNumberOpensItsTicket() {
        allowLocation()
        // The ticket screen is reached without signing in.
        val ticket = typedTicket("4711002")
        assertEquals(TicketActivity::class.java.name, ticket.component?.className)

        Robolectric.buildActivity(TicketActivity::class.java, ticket).setup().use { screen ->
            assertEquals("4711002", screen.get().findViewById<android.widget.TextView>(R.id.tvTicketNumber).text.toString())
        }
    }

    @Test
    fun aTicketAtTheCarParkChosenOnTheMapIsPaidWithTheAccountsCard() = onTicketAtHarbourFront("4711003") { screen ->
        slide(screen, R.id.psTicket)
        var thanks: Intent? = null
        // startedScreen removes Intents from the queue, so the one it finds is kept in thanks for
        // the check that follows.
        awaitMainThread { thanks = startedScreen(screen); thanks != null }
        assertEquals(ThankYouActivity::class.java.name, thanks?.component?.className)
    }

    @Test
    fun aCardTheStandInRefusesLeavesTheTicketUnpaid() = onTicketAtHarbourFront("4711002") { screen ->
        Indigo.getAppServices().ticketReservationView().creditCard = CreditCard(cardId = "9999", ccToken = "unknown")
        slide(screen, R.id.psTicket)
        val refused = "The card was refused. Choose another card."
        // The refusal text is looked for anywhere under the window's decor view.
        awaitMainThread { refused in textsOf(screen.window.decorView) }
        assertTrue(refused in textsOf(screen.window.decorView))
        // null means no app screen was started. startedScreen skips Intents with no component.
        assertNull(startedScreen(screen))
    }

    @Test
    fun aTicketPromoCodeTakesItsDiscountOffTheAmountDue() = onTicketAtHarbourFront("4711002") { screen ->
        val total = screen.findViewById<TextView>(R.id.tvTicketTotalPrice)
        // CA$9.00 is what the ticket owes before the promo code. TICKET5 takes $5 off, giving
        // CA$4.00.
        assertEquals("CA$9.00", total.text.toString())
        screen.findViewById<View>(R.id.pivTicketPromoCodeItem).performClick()
        // Queued Intents are taken one by one until the promo screen's Intent appears. first
        // throws if the queue runs out without it.
        val asked = generateSequence { shadowOf(screen).nextStartedActivity }.first { it.component?.className == PromoCodeActivity::class.java.name }
        Robolectric.buildActivity(PromoCodeActivity::class.java, asked).setup().use { promo ->
            (firstView(promo.get().window.decorView) { it is EditText } as EditText).setText("TICKET5")
            (firstView(promo.get().findViewById(R.id.applyButton)) { it is Button } as Button).performClick()
            awaitMainThread { promo.get().isFinishing }
            // The promo screen's code and data are handed back to the ticket screen, which
            // reprices the total.
            shadowOf(screen).receiveResult(asked, shadowOf(promo.get()).resultCode, shadowOf(promo.get()).resultIntent)
        }
        awaitMainThread { total.text.toString() == "CA$4.00" }
        assertEquals("CA$4.00", total.text.toString())
    }

    /**
     * The ticket screen for a typed number, signed in, once the car park chosen on its map (Harbour
     * Front) has priced it.
     */
    private fun onTicketAtHarbourFront(number: String, block: (TicketActivity) -> Unit) {
        allowLocation()
        // The device is placed before any screen is built, so the map lists car parks around this
        // point.
        deviceAt(43.641, -79.379)
        signInWithStandInAccount()
        Robolectric.buildActivity(TicketActivity::class.java, typedTicket(number)).setup().use { screen ->
            screen.get().findViewById<View>(R.id.pivTicketCarParkItem).performClick()
            val asked = shadowOf(screen.get()).nextStartedActivity
            // The ticket screen is paused while the map is in front of it, and resumed after the
            // map's result is delivered.
            screen.pause()
            Robolectric.buildActivity(MapActivity::class.java, asked).setup().use { map ->
                val list = map.get().findViewById<ListView>(R.id.listView)
                var row: View? = null
                // Only rows already laid out are searched, so the wait repeats until a laid-out
                // row shows Harbour Front.
                awaitMainThread { row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Harbour Front" in textsOf(it) }; row != null }
                // The row is clicked through the list with its own position and an id of 0, as a
                // tap on it would.
                list.performItemClick(row, list.getPositionForView(row), 0)
                awaitMainThread { map.get().isFinishing }
                shadowOf(screen.get()).receiveResult(asked, shadowOf(map.get()).resultCode, shadowOf(map.get()).resultIntent)
            }
            screen.resume()
            val total = screen.get().findViewById<TextView>(R.id.tvTicketTotalPrice)
            // A total starting with CA$ marks the ticket as priced for the chosen car park.
            awaitMainThread { total.text.startsWith("CA$") }
            block(screen.get())
        }
    }

    /** The next screen of the app that the ticket screen opened (the location permission request is Android's). */
    private fun startedScreen(screen: TicketActivity) =
        generateSequence { shadowOf(screen).nextStartedActivity }.firstOrNull { it.component != null }

    /** The ticket screen that the Scan ticket tab opens for a typed number. */
    private fun typedTicket(number: String): Intent {
        val intent = MainActivity.createIntent(RuntimeEnvironment.getApplication())
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().use { main ->
            main.get().findViewById<View>(R.id.navigation_scan_ticket).performClick()
            // Idling runs the tab switch so the ticket number field is on screen.
            shadowOf(Looper.getMainLooper()).idle()
            main.get().findViewById<EditText>(R.id.ticketNumberEt).apply { requestFocus() }.setText(number)
            // As with other such buttons, the click goes to the first child of the add-ticket
            // layout.
            main.get().findViewById<ViewGroup>(R.id.addTicketBtn).getChildAt(0).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The ticket screen's Intent is returned as the main page's controller is closed.
            shadowOf(main.get()).nextStartedActivity
        }
    }
}
