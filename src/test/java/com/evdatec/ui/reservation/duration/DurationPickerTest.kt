package com.evdatec.ui.reservation.duration

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.ui.bookInAdvanceAt
import com.evdatec.ui.firstView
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

/**
 * The period of one-time parking booked in advance: the picker prices the car park's product
 * for the period (2.50 a started half hour at Harbour Front, an hour at first), a longer end
 * prices it again, and Select hands the product back to the purchase screen; a period past the car
 * park's longest stay ends earlier, which Select tells before it hands the product back.
 */
@RunWith(RobolectricTestRunner::class)
class DurationPickerTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun thePeriodIsPricedAgainWhenItChangesAndItsProductIsChosen() = onPickerAtHarbourFront { picker, price ->
        (firstView(picker.findViewById(R.id.durationPicker)) { it.contentDescription == "End later" } as Button).performClick()
        awaitMainThread { price.text.toString() == "CA$7.50" }

        (firstView(picker.findViewById<View>(R.id.panelPrimaryButton)) { it is Button } as Button).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(7.5, Indigo.appServices.reservationScreen.reservation.parkingProduct!!.amount, 0.0)
    }

    @Test
    fun aPeriodPastTheCarParksLongestStayEndsEarlier() = onPickerAtHarbourFront { picker, price ->
        // from an hour to four and a half, each step priced before the next: the stand-in's
        // Harbour Front keeps a car four hours
        val later = firstView(picker.findViewById(R.id.durationPicker)) { it.contentDescription == "End later" } as Button
        val select = firstView(picker.findViewById<View>(R.id.panelPrimaryButton)) { it is Button } as Button
        for (expected in listOf("CA$7.50", "CA$10.00", "CA$12.50", "CA$15.00", "CA$17.50", "CA$20.00", "CA$20.00")) {
            later.performClick()
            awaitMainThread { price.text.toString() == expected && select.isEnabled }
        }

        select.performClick()
        val adjusted = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(adjusted.findViewById<TextView>(android.R.id.message)!!.text.startsWith("The car park can't keep your car until"))
        adjusted.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMainThread { picker.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(20.0, Indigo.appServices.reservationScreen.reservation.parkingProduct!!.amount, 0.0)
    }

    /** Signed in, the duration picker of a booking in advance at Harbour Front, once it has priced its first hour. */
    private fun onPickerAtHarbourFront(block: (DurationPickerActivity, TextView) -> Unit) {
        signInWithStandInAccount()
        bookInAdvanceAt("10")
        Robolectric.buildActivity(DurationPickerActivity::class.java).setup().use { picker ->
            val price = picker.get().findViewById<TextView>(R.id.panelSubtitleText)
            awaitMainThread { price.text.toString() == "CA$5.00" }
            block(picker.get(), price)
        }
    }
}
