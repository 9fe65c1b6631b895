/*
 * Drives the Central Station booking flow and the waiting-list page of My activity.
 * centralStationProducts sets up a booking in advance, presses the duration picker's Next and
 * returns the product chooser's intent. pick selects a row by its name and then presses a screen's
 * button. onWaitingListPage moves My activity's pager to its third page and hands the
 * WaitingListView2's list to the block. Intents are carried by hand from one built activity to the
 * next, and a result is passed back with receiveResult, so each screen runs on its own controller.
 */
package com.evdatec.ui.activities.page.waitinglist

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.adapter.CalendarAdapter
import com.evdatec.ui.activities.page.reservations.onMyActivityPages
import com.evdatec.ui.bookInAdvanceAt
import com.evdatec.ui.firstView
import com.evdatec.ui.laidOutRows
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.login.signInWithStandInAccount
import com.evdatec.ui.mainpage.MainActivity
import com.evdatec.ui.mypurchase.MyPurchaseActivity
import com.evdatec.ui.mypurchase.upsell.UpSellProductsActivity
import com.evdatec.ui.reservation.calendar.CalendarActivity
import com.evdatec.ui.reservation.duration.DurationPickerActivity
import com.evdatec.ui.reservation.productchooser.ProductChooserActivity
import com.evdatec.ui.textsOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

/**
 * A car park's sold-out product and My activity's waiting list: at Central Station the
 * period has two products, and the sold-out "Reserved spot" is joined through its waiting list (for
 * the day pass, a better rate is offered instead, which replaces it when it is chosen); a
 * spot offered to the account is claimed on the purchase screen, whose start the calendar prices by
 * the month, and an entry is left.
 */
@RunWith(RobolectricTestRunner::class)
class WaitingListTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun aSoldOutProductIsJoinedThroughItsWaitingList() {
        signInWithStandInAccount()
        // Reserved spot is sold out, so confirming it must bring up a dialog offering to join the
        // waiting list rather than move on to a purchase.
        Robolectric.buildActivity(ProductChooserActivity::class.java, centralStationProducts()).setup().use { chooser ->
            pick(chooser.get(), R.id.bookingRatesRecyclerView, "Reserved spot", R.id.confirmButton)
            awaitMainThread { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            awaitMainThread { shadowOf(chooser.get()).peekNextStartedActivity() != null }

            // Joining ends by starting MainActivity. The waiting list itself is then read from a
            // newly built main page.
            assertEquals(MainActivity::class.java.name, shadowOf(chooser.get()).nextStartedActivity.component?.className)
        }
        // The wait needs two or more Reserved spot entries, not just one. No assertion follows it.
        onWaitingListPage { _, list -> awaitMainThread { rates(list).count { it == "Reserved spot" } >= 2 } }
    }

    @Test
    fun aBetterRateOfferedForTheChosenProductReplacesIt() {
        signInWithStandInAccount()
        Robolectric.buildActivity(ProductChooserActivity::class.java, centralStationProducts()).setup().use { chooser ->
            pick(chooser.get(), R.id.bookingRatesRecyclerView, "Day pass", R.id.confirmButton)
            // Choosing Day pass starts the upsell screen at once, with no dialog and no wait in
            // between. The intent's target class confirms this.
            val offers = shadowOf(chooser.get()).nextStartedActivity
            assertEquals(UpSellProductsActivity::class.java.name, offers.component?.className)
            val chosen = Robolectric.buildActivity(UpSellProductsActivity::class.java, offers).setup().use { upsell ->
                pick(upsell.get(), R.id.upSellList, "Day pass with EV charging", R.id.upSellConfirm)
                // The upsell screen's result intent is taken out before its controller closes. It
                // is then handed back to the chooser.
                shadowOf(upsell.get()).resultIntent
            }
            // receiveResult delivers the upsell choice to the chooser with RESULT_OK, as if it had
            // come back from the activity the chooser started.
            shadowOf(chooser.get()).receiveResult(offers, Activity.RESULT_OK, chosen)
            // The chosen rate is read from the reservation held by the app services' reservation
            // screen, not from any view.
            val reservation = Indigo.appServices.reservationScreen.reservation
            awaitMainThread { reservation.parkingProduct?.rateName == "Day pass with EV charging" }
            assertEquals("Day pass with EV charging", reservation.parkingProduct?.rateName)
        }
    }

    @Test
    fun anOfferedSpotIsClaimedOnThePurchaseScreenAndAnEntryIsLeft() {
        signInWithStandInAccount()

        onWaitingListPage { main, list ->
            awaitMainThread { rates(list).isNotEmpty() }
            // The entry count is taken before anything changes, so the final check can expect
            // exactly one entry fewer.
            val entries = rates(list).size
            // its last entry still waits: the service refuses the claim, and the page says why
            list.laidOutRows().last().findViewById<View>(R.id.waitingListClaimButton).performClick()
            awaitMainThread { ShadowDialog.getLatestDialog()?.isShowing == true }
            val refusal = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("No spot is offered to you yet.", refusal.findViewById<TextView>(android.R.id.message)?.text.toString())
            refusal.dismiss()
            // the spot offered to the account is its first entry
            list.laidOutRows().first().findViewById<View>(R.id.waitingListClaimButton).performClick()
            // Claiming the first entry starts the purchase screen. peek waits for its intent
            // without consuming it.
            awaitMainThread { shadowOf(main).peekNextStartedActivity() != null }
            assertEquals(MyPurchaseActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)

            // Releasing the last entry asks for confirmation. After the positive button is
            // pressed, the list must shrink to one entry fewer than counted.
            list.laidOutRows().last().findViewById<View>(R.id.waitingListReleaseButton).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            awaitMainThread { rates(list).size == entries - 1 }
            assertEquals(entries - 1, rates(list).size)
        }
    }

    @Test
    fun aClaimedSpotsStartPricesItsProductByTheMonth() {
        signInWithStandInAccount()
        // The claim's intent is taken from the waiting-list page and kept after the main page has
        // closed.
        val purchase = onWaitingListPage { main, list ->
            awaitMainThread { rates(list).isNotEmpty() }
            list.laidOutRows().first().findViewById<View>(R.id.waitingListClaimButton).performClick()
            awaitMainThread { shadowOf(main).peekNextStartedActivity() != null }
            shadowOf(main).nextStartedActivity
        }

        // the purchase screen's duration asks the calendar for the spot's start
        val intent = CalendarActivity.createIntentWithOptions(RuntimeEnvironment.getApplication(), CalendarAdapter.SelectionType.SINGLE, null)
        // The calendar is built while the purchase screen's controller is still open. The purchase
        // screen is only closed after the calendar has finished.
        Robolectric.buildActivity(MyPurchaseActivity::class.java, purchase).setup().use { _ ->
        Robolectric.buildActivity(CalendarActivity::class.java, intent).setup().use { calendar ->
            val day = LocalDate.now().plusDays(1)
            // Tomorrow is in the current month's row unless today is the month's last day; then it
            // is in the next month's row, at index 1. Example: on 31 January, tomorrow is 1
            // February, and monthValue 2 differs from 1, so row 1 is used.
            val month = calendar.get().findViewById<RecyclerView>(R.id.calendarRecyclerView).laidOutRows()[if (day.monthValue == LocalDate.now().monthValue) 0 else 1]
            // The day is found by its number as text within that month's row. The !! fails the
            // test if no such TextView is laid out.
            firstView(month) { it is TextView && it.text == day.dayOfMonth.toString() }!!.performClick()
            (firstView(calendar.get().findViewById(R.id.selectButton)) { it is Button } as Button).performClick()
            // The calendar finishing after the select button is pressed is what ends the wait.
            awaitMainThread { calendar.get().isFinishing }
        }
        }
        // The product is read from the app services' reservation once both screens are closed. Its
        // rate name must be Reserved spot, and its amount exactly 210.0, with a delta of 0.0.
        val product = Indigo.appServices.reservationScreen.reservation.parkingProduct!!
        assertEquals("Reserved spot", product.rateName)
        assertEquals(210.0, product.amount, 0.0)
    }

    /** Opens the main page's My activity tab on its waiting-list page and hands its list to the block. */
    private fun <T> onWaitingListPage(block: (Activity, RecyclerView) -> T): T = onMyActivityPages { main, pages ->
        pages.currentItem = 2
        // Idling after the page change lets the pager lay the page out. The page is then found by
        // its type among the pager's children.
        shadowOf(Looper.getMainLooper()).idle()
        val page = (0 until pages.childCount).map { pages.getChildAt(it) }.first { it is WaitingListView2 }
        block(main, page.findViewById(R.id.recyclerView))
    }

    /**
     * Every laid-out row is expected to hold a waitingListRate text; a row without one throws.
     */
    private fun rates(list: RecyclerView) = list.laidOutRows().map { it.findViewById<TextView>(R.id.waitingListRate).text.toString() }

    /** The product chooser that the duration picker's Next opens for a booking in advance at Central Station. */
    private fun centralStationProducts(): Intent {
        bookInAdvanceAt("20")
        val products = Robolectric.buildActivity(DurationPickerActivity::class.java).setup().use { picker ->
            val next = firstView(picker.get().findViewById<View>(R.id.panelPrimaryButton)) { it is Button } as Button
            // Next is pressed only once the panel's primary button both reads Next and is enabled.
            awaitMainThread { next.text.toString() == "Next" && next.isEnabled }
            next.performClick()
            shadowOf(picker.get()).nextStartedActivity
        }
        assertEquals(ProductChooserActivity::class.java.name, products.component?.className)
        return products
    }

    /** Picks the list's row of that name, once it shows, and presses the screen's button. */
    private fun pick(screen: Activity, list: Int, name: String, button: Int) {
        val rows = screen.findViewById<RecyclerView>(list)
        awaitMainThread { rowNamed(rows, name) != null }
        rowNamed(rows, name)!!.performClick()
        (firstView(screen.findViewById(button)) { it is Button } as Button).performClick()
    }

    /**
     * The first laid-out row whose texts contain the name wins. Rows that are not laid out are
     * never searched.
     */
    private fun rowNamed(list: RecyclerView, name: String) = list.laidOutRows().firstOrNull { name in textsOf(it) }
}
