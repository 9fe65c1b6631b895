package com.evdatec.ui.activities.page.extend

import android.view.ViewGroup
import android.widget.TextView
import com.evdatec.R
import com.evdatec.ui.activities.page.reservations.startedFromReservationRow
import com.evdatec.ui.dialog.SingleButtonDialog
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
import org.robolectric.shadows.ShadowDialog

/**
 * Extending the ongoing parking: the active reservation's extend button opens the extend
 * screen at its end plus 30 minutes, which prices the longer stay and charges only the difference
 * (3 h 30 at 2.50 per half hour is 17.50, of which 15.00 was paid); confirming it amends the
 * reservation and the confirmation closes the screen. The tabs view that hosts the list is not in
 * the build yet; the list is held by a bare activity.
 */
@RunWith(RobolectricTestRunner::class)
class ExtendParkingTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun theOngoingParkingIsExtendedByHalfAnHourForTheDifference() {
        signInWithStandInAccount()
        val extendIntent = startedFromReservationRow("Harbour Front", R.id.extendButton)

        Robolectric.buildActivity(ExtendParkingActivity::class.java, extendIntent).setup().use { screen ->
            val amount = screen.get().findViewById<TextView>(R.id.amountView)
            awaitMainThread { amount.isShown }
            assertEquals("CA$2.50", amount.text.toString())
            // the period says when it starts as well as when it ends
            val period = screen.get().findViewById<TextView>(R.id.dateRangeView).text.lines()
            assertTrue(period.toString(), period.size == 2 && period[0].startsWith("Starts ") && period[1].startsWith("Ends "))
            // the reservation's price, said to be what was paid, not the extension's cost
            assertEquals("Already paid: CA$15.00", screen.get().findViewById<TextView>(R.id.noteView).text.toString())

            (screen.get().findViewById<ViewGroup>(R.id.confirmButton).getChildAt(0)).performClick()
            awaitMainThread { ShadowDialog.getLatestDialog() is SingleButtonDialog }
            (ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.confirmButton).getChildAt(0)).performClick()
            assertTrue(screen.get().isFinishing)
        }
    }

}
