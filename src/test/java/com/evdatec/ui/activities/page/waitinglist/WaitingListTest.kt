package com.evdatec.ui.activities.page.waitinglist

import android.app.Activity
import android.content.DialogInterface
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
 * A car park's sold-out product (J16) and My activity's waiting list (J22): at Central Station the
 * period has two products, and the sold-out "Reserved spot" is joined through its waiting list; a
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
        bookInAdvanceAt("20")
        val products = Robolectric.buildActivity(DurationPickerActivity::class.java).setup().use { picker ->
            val next = firstView(picker.get().findViewById<View>(R.id.panelPrimaryButton)) { it is Button } as Button
            awaitMainThread { next.text.toString() == "Next" && next.isEnabled }
            next.performClick()
            shadowOf(picker.get()).nextStartedActivity
        }
        assertEquals(ProductChooserActivity::class.java.name, products.component?.className)

        Robolectric.buildActivity(ProductChooserActivity::class.java, products).setup().use { chooser ->
            val list = chooser.get().findViewById<RecyclerView>(R.id.bookingRatesRecyclerView)
            awaitMainThread { rowNamed(list, "Reserved spot") != null }
            rowNamed(list, "Reserved spot")!!.performClick()
            (firstView(chooser.get().findViewById(R.id.confirmButton)) { it is Button } as Button).performClick()
            awaitMainThread { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            awaitMainThread { shadowOf(chooser.get()).peekNextStartedActivity() != null }

            assertEquals(MainActivity::class.java.name, shadowOf(chooser.get()).nextStartedActivity.component?.className)
        }
        onWaitingListPage { _, list -> awaitMainThread { rates(list).count { it == "Reserved spot" } >= 2 } }
    }

    @Test
    fun anOfferedSpotIsClaimedOnThePurchaseScreenAndAnEntryIsLeft() {
        signInWithStandInAccount()

        onWaitingListPage { main, list ->
            awaitMainThread { rates(list).isNotEmpty() }
            val entries = rates(list).size
            // the spot offered to the account is its first entry
            list.laidOutRows().first().findViewById<View>(R.id.waitingListClaimButton).performClick()
            awaitMainThread { shadowOf(main).peekNextStartedActivity() != null }
            assertEquals(MyPurchaseActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)

            list.laidOutRows().last().findViewById<View>(R.id.waitingListReleaseButton).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            awaitMainThread { rates(list).size == entries - 1 }
            assertEquals(entries - 1, rates(list).size)
        }
    }

    @Test
    fun aClaimedSpotsStartPricesItsProductByTheMonth() {
        signInWithStandInAccount()
        val purchase = onWaitingListPage { main, list ->
            awaitMainThread { rates(list).isNotEmpty() }
            list.laidOutRows().first().findViewById<View>(R.id.waitingListClaimButton).performClick()
            awaitMainThread { shadowOf(main).peekNextStartedActivity() != null }
            shadowOf(main).nextStartedActivity
        }

        // the purchase screen's duration asks the calendar for the spot's start
        val intent = CalendarActivity.createIntentWithOptions(RuntimeEnvironment.getApplication(), CalendarAdapter.SelectionType.SINGLE, null)
        Robolectric.buildActivity(MyPurchaseActivity::class.java, purchase).setup().use { _ ->
        Robolectric.buildActivity(CalendarActivity::class.java, intent).setup().use { calendar ->
            val day = LocalDate.now().plusDays(1)
            val month = calendar.get().findViewById<RecyclerView>(R.id.calendarRecyclerView).laidOutRows()[if (day.monthValue == LocalDate.now().monthValue) 0 else 1]
            firstView(month) { it is TextView && it.text == day.dayOfMonth.toString() }!!.performClick()
            (firstView(calendar.get().findViewById(R.id.selectButton)) { it is Button } as Button).performClick()
            awaitMainThread { calendar.get().isFinishing }
        }
        }
        val product = Indigo.appServices.reservationScreen.reservation.parkingProduct!!
        assertEquals("Reserved spot", product.rateName)
        assertEquals(210.0, product.amount, 0.0)
    }

    /** Opens the main page's My activity tab on its waiting-list page and hands its list to the block. */
    private fun <T> onWaitingListPage(block: (Activity, RecyclerView) -> T): T = onMyActivityPages { main, pages ->
        pages.currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        val page = (0 until pages.childCount).map { pages.getChildAt(it) }.first { it is WaitingListView2 }
        block(main, page.findViewById(R.id.recyclerView))
    }

    private fun rates(list: RecyclerView) = list.laidOutRows().map { it.findViewById<TextView>(R.id.waitingListRate).text.toString() }

    private fun rowNamed(list: RecyclerView, name: String) = list.laidOutRows().firstOrNull { name in textsOf(it) }
}
