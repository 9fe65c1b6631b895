package com.evdatec.ui.activities.page.subscriptions

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.domain.model.waitinglist.WaitingListPurchaseState
import com.evdatec.ui.allowLocation
import com.evdatec.ui.firstView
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

/**
 * A pass wait list (J26): My activity's passes, opened as the app opens them after joining a wait
 * list, show the account's wait list with its place; leaving it removes it.
 */
@RunWith(RobolectricTestRunner::class)
class PassWaitListTest {

    @After
    fun stopContainer() = stopKoin()

    @Test
    fun theWaitListShowsItsPlaceAndIsLeft() {
        signInWithStandInAccount()
        allowLocation()
        Indigo.appServices().waitingListPurchases.setPurchaseState(WaitingListPurchaseState.ADDED_TO_LIST)
        val intent = MainActivity.createIntent(RuntimeEnvironment.getApplication(), showMyActivity = true, isSubscriptionFlow = true)
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().use { main ->
            val page = firstView(main.get().window.decorView) { it is SubscriptionsView2 } as SubscriptionsView2
            val list = page.findViewById<RecyclerView>(R.id.myActivitiesSubRecyclerView)
            awaitMainThread { list.laidOutRows().isNotEmpty() }
            val row = textsOf(list.laidOutRows().single())
            assertTrue(row.toString(), "Monthly reserved" in row && "Harbour Front" in row && "Place on the wait list: 3" in row)

            list.laidOutRows().single().findViewById<Button>(R.id.waitListLeave).performClick()
            (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

            awaitMainThread { list.laidOutRows().isEmpty() }
            assertEquals(0, list.adapter?.itemCount)
        }
    }
}
