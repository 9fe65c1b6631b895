/*
 * Runs the instant app's park-now flow in Robolectric. checkout opens the end-time screen from a
 * car park's link, waits for its price, runs a test's own checks and returns the intent that its
 * primary button starts. Each payment test builds the preview screen from that intent, gives a
 * vehicle through a dialog, then a card or a wallet answer, and waits for the success screen,
 * which the payment starts later. The last test opens the link with no car park.
 */
package com.evdatec.instant

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.evdatec.R
import com.evdatec.domain.model.account.GPay
import com.evdatec.designsystem.view.durationpicker.DurationWheelPicker
import com.evdatec.instant.canada.helper.ReservationHelper
import com.evdatec.instant.canada.parknow.endtime.InstantParkingEndTimeSelectionActivity
import com.evdatec.instant.canada.parknow.preview.InstantParkingPreviewActivity
import com.evdatec.instant.canada.parknow.success.InstantPaymentSuccessActivity
import com.evdatec.ui.firstView
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.mypurchase.slide
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The instant app's park now: a guest opens a car park's link, picks how long, gives a vehicle, a card and an e-mail, and pays. */
@RunWith(RobolectricTestRunner::class)
class InstantParkNowTest {

    /**
     * ReservationHelper keeps its cards and payment methods in static state, so a card that one
     * test adds would otherwise show in the next test's chooser.
     */
    @After
    fun forgetGuestCards() {
        ReservationHelper.creditCards.clear()
        ReservationHelper.setupPaymentMethods(emptyList())
        stopKoin()
    }

    @Test
    fun aGuestParksNowFromTheCarParksLink() {
        val preview = checkout { endTime ->
            // the car park's steps, up to its longest stay of four hours
            val wheel = endTime.findViewById<DurationWheelPicker>(R.id.durationPicker)
            assertEquals(listOf("30 min", "1 h", "2 h", "3 h", "4 h"), wheel.displayedValues.toList())
            // The subtitle shows the price in Canadian dollars, which a currency format for a
            // locale outside Canada writes with CA$.
            assertEquals("CA$2.50", endTime.findViewById<TextView>(R.id.panelSubtitleText).text.toString())
        }
        assertEquals(InstantParkingPreviewActivity::class.java.name, preview.component?.className)
        Robolectric.buildActivity(InstantParkingPreviewActivity::class.java, preview).setup().use { checkout ->
            val screen = checkout.get()
            assertEquals("Harbour Front", screen.findViewById<TextView>(R.id.titleText).text.toString())
            screen.findViewById<View>(R.id.startInfoView).performClick()
            // The start row's dialog takes the vehicle's plate; confirmDialog types it into the
            // latest dialog and taps Add.
            confirmDialog("ABC123")
            screen.findViewById<View>(R.id.endInfoView).performClick()
            // The end row starts the card form for a result, which addGuestCard reads from the
            // screen's started activities.
            addGuestCard(screen)
            // the receipt's e-mail is still missing
            assertFalse(screen.findViewById<View>(R.id.slider).isEnabled)
            screen.findViewById<View>(R.id.emailInfoView).performClick()
            // an address without its domain's end is refused in the dialog
            confirmDialog("guest@mail")
            // A refused address leaves the same dialog open, so the next confirmDialog types the
            // full address into it.
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            assertFalse(screen.findViewById<View>(R.id.slider).isEnabled)
            confirmDialog("guest@mail.example")
            assertTrue(screen.findViewById<View>(R.id.slider).isEnabled)
            // Clearing the earlier starts keeps the wait below from ending on a screen that an
            // earlier step started.
            shadowOf(screen).clearNextStartedActivities()
            // Sliding starts the payment, and the success screen follows later, so the test polls
            // for it.
            slide(screen)
            awaitMainThread { shadowOf(screen).peekNextStartedActivity() != null }
            assertEquals(InstantPaymentSuccessActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        }
    }

    @Test
    fun aGooglePayAnswerPaysTheGuestsReservation() {
        val preview = checkout()
        // the stand-in's Google Pay is never ready, so the test chooses it and gives its answer
        ReservationHelper.getReservationManager("10").reservation.parkingPaymentMethod = GPay()
        Robolectric.buildActivity(InstantParkingPreviewActivity::class.java, preview).setup().use { checkout ->
            val screen = checkout.get()
            screen.findViewById<View>(R.id.startInfoView).performClick()
            confirmDialog("ABC123")
            (firstView(screen.findViewById(R.id.gPayButton)) { it is Button } as Button).performClick()
            shadowOf(screen).clearNextStartedActivities()
            val token = "{\"signature\":\"sig\",\"signedMessage\":\"msg\",\"protocolVersion\":\"ECv2\"}"
            // The answer is the wallet's payment data as JSON: the payer's e-mail, the card
            // network and the token; this test types no e-mail and adds no card.
            val answer = Intent().putExtra("com.google.android.gms.wallet.PaymentData",
                JSONObject().put("email", "guest@mail.example").put("paymentMethodData", JSONObject()
                    .put("info", JSONObject().put("cardNetwork", "VISA"))
                    .put("tokenizationData", JSONObject().put("token", token))).toString())
            // onActivityResult is protected, so reflection calls it; invoke still dispatches to
            // the screen's override, delivering the answer with request code 401 and RESULT_OK.
            Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
                .apply { isAccessible = true }.invoke(screen, 401, Activity.RESULT_OK, answer)
            awaitMainThread { shadowOf(screen).peekNextStartedActivity() != null }
            assertEquals(InstantPaymentSuccessActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        }
    }

    @Test
    fun aParkNowLinkWithoutACarParkOffersTheFullApp() {
        // An empty car park gives the link ".../parknow/", whose screen keeps its container
        // hidden.
        Robolectric.buildActivity(InstantParkingEndTimeSelectionActivity::class.java, parkNowLink("")).setup().use { endTime ->
            assertFalse(endTime.get().findViewById<View>(R.id.containerLayout).isShown)
            endTime.get().findViewById<View>(R.id.downloadButton).performClick()
            assertEquals("market://details?id=com.example.parking", shadowOf(endTime.get()).nextStartedActivity.dataString)
        }
    }

    /** The link a car park's park-now sign shows. */
    private fun parkNowLink(carPark: String) =
        instantLink("https://parking.example/instant/parknow/$carPark", InstantParkingEndTimeSelectionActivity::class.java)

    /** The checkout that the end-time screen of the car park's link opens, after [check] on that screen. */
    private fun checkout(check: (Activity) -> Unit = {}): Intent =
        Robolectric.buildActivity(InstantParkingEndTimeSelectionActivity::class.java, parkNowLink("10")).setup().use { endTime ->
            awaitMainThread { endTime.get().findViewById<TextView>(R.id.panelSubtitleText).text.isNotEmpty() }
            // The subtitle is filled only once the car park's prices have loaded, so check runs
            // after that.
            check(endTime.get())
            firstView(endTime.get().findViewById(R.id.panelPrimaryButton)) { it.isClickable }!!.performClick()
            shadowOf(endTime.get()).nextStartedActivity
        }

    /** Types into the open dialog's field and taps its Add. */
    private fun confirmDialog(text: String) = ShadowDialog.getLatestDialog().run {
        (firstView(window!!.decorView) { it is EditText } as EditText).setText(text)
        // Add is found by its text among the dialog's views; a Button is a TextView, so it
        // matches.
        firstView(window!!.decorView) { it is TextView && it.text == "Add" }!!.performClick()
    }
}
