package com.evdatec.ui.reservation.duration

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.ui.bookInAdvanceAt
import com.evdatec.ui.firstView
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.login.signInWithStandInAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The period of one-time parking booked in advance (J13): the picker prices the car park's product
 * for the period (2.50 a started half hour at Harbour Front, an hour at first), a longer end
 * prices it again, and Select hands the product back to the purchase screen.
 */
@RunWith(RobolectricTestRunner::class)
class DurationPickerTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun thePeriodIsPricedAgainWhenItChangesAndItsProductIsChosen() {
        signInWithStandInAccount()
        bookInAdvanceAt("10")

        Robolectric.buildActivity(DurationPickerActivity::class.java).setup().use { picker ->
            val price = picker.get().findViewById<TextView>(R.id.panelSubtitleText)
            awaitMainThread { price.text.toString() == "CA$5.00" }
            (firstView(picker.get().findViewById(R.id.durationPicker)) { it.contentDescription == "End later" } as Button).performClick()
            awaitMainThread { price.text.toString() == "CA$7.50" }

            (firstView(picker.get().findViewById<View>(R.id.panelPrimaryButton)) { it is Button } as Button).performClick()
            assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).resultCode)
            assertEquals(7.5, Indigo.appServices.reservationScreen.reservation.parkingProduct!!.amount, 0.0)
        }
    }
}
