/*
 * Covers a pass wait list from two sides: the wait-list page of My activity's passes, and the pass
 * products screen, where a product is joined. onWaitListPage sets the waiting-list purchase state
 * to ADDED_TO_LIST and opens MainActivity with showMyActivity and isSubscriptionFlow. It then
 * finds the SubscriptionsView2 in the window and hands that view's list to the block. The second
 * test calls onWaitListPage only after joining, so the new entry is read from a newly built main
 * page. Rows are matched by the texts they contain, through textsOf, not by their position.
 */
package com.evdatec.ui.activities.page.subscriptions

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.evdatec.ui.subscriptionproducts.SubscriptionProductsActivity
import com.evdatec.ui.subscriptionproducts.WaitListAddedActivity
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.ZonedDateTime
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.domain.model.waitinglist.WaitingListPurchaseState
import com.evdatec.ui.allowLocation
import com.evdatec.ui.firstView
import com.evdatec.ui.harbourFrontPassProducts
import com.evdatec.ui.laidOutRows
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.login.signInWithStandInAccount
import com.evdatec.ui.mainpage.MainActivity
import com.evdatec.ui.textsOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/**
 * A pass wait list: My activity's passes, opened as the app opens them after joining a wait
 * list, show the account's wait list with its place; leaving it removes it. A product sold only
 * through its wait list is joined from the pass products and then listed there.
 */
@RunWith(RobolectricTestRunner::class)
class PassWaitListTest {

    @After
    fun stopContainer() = stopKoin()

    @Test
    fun theWaitListShowsItsPlaceAndIsLeft() {
        signInWithStandInAccount()
        allowLocation()
        onWaitListPage { list ->
            awaitMainThread { list.laidOutRows().any { "Monthly reserved" in textsOf(it) } }
            val row = list.laidOutRows().single { "Monthly reserved" in textsOf(it) }
            // The row's texts serve as the failure message. Both the car park and the place number
            // 3 must be among them.
            assertTrue(textsOf(row).toString(), "Harbour Front" in textsOf(row) && "Place on the wait list: 3" in textsOf(row))

            // Leaving asks for confirmation. Its positive button is pressed on the platform
            // AlertDialog recorded by ShadowAlertDialog, not on the AppCompat dialog the other
            // test uses.
            row.findViewById<Button>(R.id.waitListLeave).performClick()
            (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

            // The wait ends only once no laid-out row names the product any more.
            awaitMainThread { list.laidOutRows().none { "Monthly reserved" in textsOf(it) } }
            assertTrue(list.laidOutRows().none { "Monthly reserved" in textsOf(it) })
        }
    }

    @Test
    fun aProductSoldThroughItsWaitListIsJoinedAndThenListed() {
        signInWithStandInAccount()
        allowLocation()
        // The products are those at Harbour Front, for a date three days after now.
        val products = harbourFrontPassProducts(ZonedDateTime.now().plusDays(3))
        val added = Robolectric.buildActivity(SubscriptionProductsActivity::class.java, products).setup().use { screen ->
            val list = screen.get().findViewById<RecyclerView>(R.id.rvProducts)
            val join = screen.get().getString(R.string.products_join_wait_list)
            awaitMainThread { list.laidOutRows().any { join in textsOf(it) } }
            // The join label is the TextView whose text exactly equals the string resource,
            // searched within the first row that shows it. The !! fails the test if that row holds
            // no such TextView.
            val button = firstView(list.laidOutRows().first { join in textsOf(it) }) { it is TextView && it.text == join }!!
            // generateSequence walks from the label up through its parents, starting with the
            // label itself, and the first clickable view gets the click. first throws if no view
            // in that chain is clickable.
            generateSequence(button) { it.parent as? View }.first { it.isClickable }.performClick()
            (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // peek waits without consuming the intent. The next line then takes it with
            // nextStartedActivity and returns it out of use.
            awaitMainThread { shadowOf(screen.get()).peekNextStartedActivity() != null }
            shadowOf(screen.get()).nextStartedActivity
        }
        // Only the target class of the started intent is compared, after the products screen has
        // been closed.
        assertEquals(WaitListAddedActivity::class.java.name, added.component?.className)
        onWaitListPage { list ->
            awaitMainThread { list.laidOutRows().any { "Monthly, nights" in textsOf(it) } }
            assertTrue(list.laidOutRows().any { "Monthly, nights" in textsOf(it) })
        }
    }

    /** My activity's passes on their wait-list page, as the app opens them after a wait list is joined. */
    private fun onWaitListPage(block: (RecyclerView) -> Unit) {
        // The purchase state is set before MainActivity is built, so the state is already
        // ADDED_TO_LIST when setup runs.
        Indigo.appServices().waitingListPurchases.setPurchaseState(WaitingListPurchaseState.ADDED_TO_LIST)
        val intent = MainActivity.createIntent(RuntimeEnvironment.getApplication(), showMyActivity = true, isSubscriptionFlow = true)
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().use { main ->
            val page = firstView(main.get().window.decorView) { it is SubscriptionsView2 } as SubscriptionsView2
            block(page.findViewById(R.id.myActivitiesSubRecyclerView))
        }
    }
}
