/*
 * Drives the purchase flow under Robolectric. Most tests reach the purchase screen through Home's
 * park again button in parkAgain, then change one thing: the breakdown, an added service, Google
 * Pay, an event rate, a bank challenge, a promo code or a refused card. Screens are chained by
 * taking each started Intent from an activity's shadow and building the next activity from it.
 * Payment choices are set on the shared Indigo.appServices.reservationScreen, which parkAgain
 * clears first, so anything a test sets there must come after parkAgain. slide is shared with the
 * ticket tests and pays by dragging a SeekBar to its end.
 */
package com.evdatec.ui.mypurchase

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import android.webkit.WebView
import com.evdatec.HostedWebForm
import com.evdatec.model.parcel.payment.ParkingPassParcel
import payment.threeds.ThreeDsDialog
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.ui.login.LoginActivity
import com.evdatec.designsystem.view.mypurchase.PromoCodeView
import com.evdatec.designsystem.view.mypurchase.PurchaseInfoView
import com.evdatec.domain.model.account.CreditCard
import com.evdatec.domain.model.account.GPay
import com.evdatec.ui.activities.page.reservations.onActivePage
import com.evdatec.ui.allowLocation
import com.evdatec.ui.confirmation.ThankYouActivity
import com.evdatec.ui.deviceAt
import com.evdatec.ui.firstView
import com.evdatec.ui.laidOutRows
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.textsOf
import com.evdatec.ui.login.signInWithStandInAccount
import com.evdatec.ui.mainpage.MainActivity
import com.evdatec.ui.priceBreakdown.PriceBreakdownActivity
import com.evdatec.ui.reservation.eventchooser.EventChooserActivity
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.shadows.ShadowDialog

/**
 * The purchase screen from Home's park again: the last purchase's rate, vehicle and card
 * are chosen, the slide pays for them, the thank-you screen follows and My activity lists the new
 * reservation.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun theLastPurchaseIsPaidAgainAndListedInMyActivity() {
        // Location is allowed before any activity is built, because parkAgain places the device
        // and Home uses that position.
        allowLocation()
        signInWithStandInAccount()
        val purchase = parkAgain()

        // use closes the controller when the block ends. The block's last expression, the Intent
        // the purchase screen started, becomes thanks.
        val thanks = Robolectric.buildActivity(MyPurchaseActivity::class.java, purchase).setup().use { screen ->
            assertEquals("$15.00", textOf(screen.get().findViewById(R.id.priceInfoView)))
            slide(screen.get())
            // Payment ends later on the main thread. peekNextStartedActivity leaves the Intent
            // queued, so the next line can still take it.
            awaitMainThread { shadowOf(screen.get()).peekNextStartedActivity() != null }
            // nextStartedActivity removes the Intent from the shadow's queue, so it can be read
            // only once.
            shadowOf(screen.get()).nextStartedActivity
        }
        assertEquals(ThankYouActivity::class.java.name, thanks.component?.className)
        // the pass that the thank-you screen offers is the new reservation's
        Robolectric.buildActivity(ThankYouActivity::class.java, thanks).setup().use {
            assertTrue(it.get().findViewById<View>(R.id.parkingPassButton).isShown)
        }
        @Suppress("DEPRECATION")
        val reservationId = thanks.getParcelableExtra<ParkingPassParcel>("PASS")!!.parkingPassUrl!!.substringAfterLast('/')

        // The wait ends once a laid-out row of My activity's active list shows the id taken from
        // the pass.
        onActivePage { _, list ->
            awaitMainThread { list.laidOutRows().any { it.findViewById<TextView?>(R.id.reservationNumber)?.text?.toString() == reservationId } }
        }
    }

    @Test
    fun theTotalOpensItsBreakdownWhoseSlidePays() {
        allowLocation()
        signInWithStandInAccount()
        val breakdown = breakdownOfParkAgain()
        assertEquals(PriceBreakdownActivity::class.java.name, breakdown.component?.className)
        Robolectric.buildActivity(PriceBreakdownActivity::class.java, breakdown).setup().use { screen ->
            val rows = screen.get().findViewById<RecyclerView>(R.id.priceList)
            // The price list fills later, so rows are read only once at least one has been laid
            // out.
            awaitMainThread { rows.laidOutRows().isNotEmpty() }
            // The texts come in view order: the location, the list's rate name and amount, then
            // the total. With a single rate row, the total equals that rate's amount.
            assertEquals(listOf("Harbour Front", "Two hours", "$15.00", "$15.00"),
                listOf(R.id.location, R.id.priceList, R.id.totalPrice).flatMap { textsOf(screen.get().findViewById(it)) })
            // the card by its short name, as the account's card list shows it
            assertEquals("•••• 4242", screen.get().findViewById<TextView>(R.id.paymentMethod).text.toString())
            slide(screen.get())
            awaitMainThread { shadowOf(screen.get()).peekNextStartedActivity() != null }
            assertEquals(ThankYouActivity::class.java.name, shadowOf(screen.get()).nextStartedActivity.component?.className)
        }
    }

    @Test
    fun aChosenServiceAddsToTheTotalAndItsBreakdown() {
        allowLocation()
        signInWithStandInAccount()
        // The purchase screen is closed before the breakdown is built from the Intent it started.
        val breakdown = Robolectric.buildActivity(MyPurchaseActivity::class.java, parkAgain()).setup().use { screen ->
            val services = screen.get().findViewById<View>(R.id.additionalServices)
            // Additional services appear only once loaded. The section is then expanded by its
            // title, and its first CheckBox is ticked.
            awaitMainThread { services.isShown }
            (firstView(services) { it is TextView && it.text == "Additional services" } as View).performClick()
            (firstView(services) { it is CheckBox } as CheckBox).performClick()
            // $27.00 is the $15.00 rate plus the $12.00 car wash that the breakdown lists as its
            // second row.
            assertEquals("$27.00", textOf(screen.get().findViewById(R.id.priceInfoView)))
            screen.get().findViewById<View>(R.id.priceInfoView).performClick()
            shadowOf(screen.get()).nextStartedActivity
        }
        Robolectric.buildActivity(PriceBreakdownActivity::class.java, breakdown).setup().use { screen ->
            val rows = screen.get().findViewById<RecyclerView>(R.id.priceList)
            // Two rows are expected: the rate and the chosen service.
            awaitMainThread { rows.laidOutRows().size == 2 }
            assertEquals(listOf("Two hours", "$15.00", "Car wash", "$12.00"), textsOf(rows))
        }
    }

    @Test
    fun googlePayEndsUnpaid() {
        allowLocation()
        signInWithStandInAccount()
        val breakdown = breakdownOfParkAgain()
        // The payment method is changed after the breakdown Intent is taken but before the
        // breakdown is built, so the new screen reads Google Pay when it is created.
        Indigo.appServices.reservationScreen.reservation.setParkingPaymentMethod(GPay())
        Robolectric.buildActivity(PriceBreakdownActivity::class.java, breakdown).setup().use { screen ->
            val gPay = firstView(screen.get().findViewById(R.id.gPayButton)) { it is Button } as Button
            assertTrue(gPay.isShown)
            gPay.performClick()
            // Once the button is enabled again and nothing has been started, the Google Pay
            // attempt has ended without a payment.
            awaitMainThread { gPay.isEnabled }
            assertTrue(gPay.isEnabled)
            assertNull(shadowOf(screen.get()).peekNextStartedActivity())
        }
    }

    @Test
    fun anEventChosenOnThePurchaseScreenIsPaidAtItsRate() {
        allowLocation()
        signInWithStandInAccount()
        Robolectric.buildActivity(MyPurchaseActivity::class.java, parkAgain()).setup().use { screen ->
            (firstView(screen.get().findViewById(R.id.parkingView)) { it is TextView && it.text == "Event" } as View).performClick()
            val asked = shadowOf(screen.get()).nextStartedActivity
            assertEquals(EventChooserActivity::class.java.name, asked.component?.className)
            val result = Robolectric.buildActivity(EventChooserActivity::class.java, asked).setup().use { chooser ->
                val list = chooser.get().findViewById<RecyclerView>(R.id.eventChooserList)
                awaitMainThread { list.laidOutRows().isNotEmpty() }
                // single() also requires that exactly one event is laid out.
                assertTrue("Harbour Lights Concert" in textsOf(list.laidOutRows().single()))
                list.laidOutRows().single().performClick()
                (firstView(chooser.get().findViewById(R.id.eventChooserButton)) { it is Button } as Button).performClick()
                awaitMainThread { chooser.get().isFinishing }
                // The chooser's result code is read while it is finishing, then handed to the
                // purchase screen after the chooser's controller is closed.
                shadowOf(chooser.get()).resultCode
            }
            // No data Intent is passed, so the purchase screen cannot read the chosen event from
            // the result's extras.
            shadowOf(screen.get()).receiveResult(asked, result, null)
            // $18.00 is the event's rate, which replaces the $15.00 of park again.
            awaitMainThread { textOf(screen.get().findViewById(R.id.priceInfoView)) == "$18.00" }
            slide(screen.get())
            awaitMainThread { shadowOf(screen.get()).peekNextStartedActivity() != null }
            assertEquals(ThankYouActivity::class.java.name, shadowOf(screen.get()).nextStartedActivity.component?.className)
        }
    }

    @Test
    fun aCardItsBankChallengesIsPaidOnceTheBanksCodeIsGiven() {
        allowLocation()
        signInWithStandInAccount()
        val purchase = parkAgain()
        // The card is set after parkAgain, whose clearSelection could otherwise reset it. A card
        // with only cardIdV3 set is the one this test expects the bank to challenge.
        Indigo.appServices.reservationScreen.setCreditCard(CreditCard(cardIdV3 = "CC-3220"))

        Robolectric.buildActivity(MyPurchaseActivity::class.java, purchase).setup().use { screen ->
            slide(screen.get())
            // The challenge arrives as a ThreeDsDialog fragment whose root view is a WebView.
            awaitMainThread { screen.get().supportFragmentManager.fragments.any { it is ThreeDsDialog } }
            val page = screen.get().supportFragmentManager.fragments.first { it is ThreeDsDialog }.view as WebView
            // Nothing is started while the bank's code is still awaited.
            assertNull(shadowOf(screen.get()).peekNextStartedActivity())
            // The challenge page's form is submitted with "123456" for the field named
            // "Verification code".
            HostedWebForm.submit(page, mapOf("Verification code" to "123456"))
            awaitMainThread { shadowOf(screen.get()).peekNextStartedActivity() != null }
            assertEquals(ThankYouActivity::class.java.name, shadowOf(screen.get()).nextStartedActivity.component?.className)
        }
    }

    @Test
    fun aPromoCodeTakesItsDiscountOffTheTotal() {
        allowLocation()
        signInWithStandInAccount()
        Robolectric.buildActivity(MyPurchaseActivity::class.java, parkAgain()).setup().use { screen ->
            val promoCode = screen.get().findViewById<PromoCodeView>(R.id.promoCodeView)
            (firstView(promoCode) { it is TextView && it.text == screen.get().getString(R.string.promo_code_add) } as TextView).performClick()
            (firstView(promoCode) { it is EditText } as EditText).setText("PARK3")
            (firstView(promoCode) { it is Button } as Button).performClick()
            // $12.00 is the $15.00 rate less $3 for PARK3.
            awaitMainThread { textOf(screen.get().findViewById(R.id.priceInfoView)) == "$12.00" }
        }
    }

    @Test
    fun aCardTheProcessorRefusesLeavesThePurchaseUnpaid() {
        allowLocation()
        signInWithStandInAccount()
        val purchase = parkAgain()
        // A card with this id and token is the one expected to be refused. It is set after
        // parkAgain for the same reason as the challenged card.
        Indigo.appServices.reservationScreen.setCreditCard(CreditCard(cardId = "9999", ccToken = "unknown"))

        Robolectric.buildActivity(MyPurchaseActivity::class.java, purchase).setup().use { screen ->
            slide(screen.get())
            // The refusal is shown as a dialog, and the purchase screen starts nothing.
            awaitMainThread { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertEquals("The card was refused. Choose another card.",
                ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
            assertNull(shadowOf(screen.get()).peekNextStartedActivity())
        }
    }

    @Test
    fun signedOutThePurchaseAndItsBreakdownAskForTheLoginBeforeThePayment() {
        // Signed out, the shared reservation is filled directly with one $5 rate booked in
        // advance, instead of through Home.
        Indigo.appServices.reservationScreen.run {
            clearSelection()
            showRates(DisplayRateDomainModel(rateId = "RATE-2H", rateName = "Two hours", amount = 5.0, locationId = "10"))
            setReservationType(ReservationType.BOOK_IN_ADVANCE)
        }
        Robolectric.buildActivity(MyPurchaseActivity::class.java, MyPurchaseActivity.createIntent(RuntimeEnvironment.getApplication())).setup().use { screen ->
            assertEquals(screen.get().getString(R.string.purchase_login_hint), screen.get().findViewById<PurchaseInfoView>(R.id.endInfoView).text.toString())
            screen.get().findViewById<View>(R.id.endInfoView).performClick()
            assertEquals(LoginActivity::class.java.name, shadowOf(screen.get()).nextStartedActivity.component?.className)
        }
        Robolectric.buildActivity(PriceBreakdownActivity::class.java, PriceBreakdownActivity.createIntent(RuntimeEnvironment.getApplication())).setup().use { screen ->
            assertTrue(screen.get().findViewById<View>(R.id.priceBreakdownAddCreditCardMessage).isShown)
            val login = firstView(screen.get().findViewById(R.id.priceBreakdownLoginButton)) { it is Button } as Button
            assertTrue(login.isShown)
            login.performClick()
            assertEquals(LoginActivity::class.java.name, shadowOf(screen.get()).nextStartedActivity.component?.className)
        }
    }

    /** Home offers park again at the last purchase's car park, here with the device there. */
    private fun parkAgain(): Intent = Robolectric.buildActivity(MainActivity::class.java).also {
        // an earlier purchase screen is left as its close does
        Indigo.appServices.reservationScreen.clearSelection()
    }.setup().use { main ->
        deviceAt(43.6405, -79.3785)
        val parkAgain = main.get().findViewById<View>(R.id.parkAgainButton)
        // Park now shows once the car park around the device has given the types that it allows
        awaitMainThread { parkAgain.isShown && main.get().findViewById<View>(R.id.parkNowButton).isShown }
        // textsOf gives the button's texts in view order: its label, then the last purchase's car
        // park.
        assertEquals(listOf("Park again", "Harbour Front"), textsOf(parkAgain))
        parkAgain.performClick()
        // The purchase screen is started only after the click's work runs on the main thread.
        awaitMainThread { shadowOf(main.get()).peekNextStartedActivity() != null }
        // The Intent is returned as MainActivity's controller is closed by use.
        shadowOf(main.get()).nextStartedActivity
    }

    @Test
    fun parkAgainIsOfferedAwayFromEveryCarPark() {
        signInWithStandInAccount()
        // The position is set before MainActivity is built, so Home's first position is this one
        // and not parkAgain's.
        deviceAt(44.2, -78.1)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { main ->
            val parkAgain = main.get().findViewById<View>(R.id.parkAgainButton)
            // Park again still appears with its car park's name, so it does not depend on the
            // device being near that car park.
            awaitMainThread { parkAgain.isShown }
            assertEquals(listOf("Park again", "Harbour Front"), textsOf(parkAgain))
        }
    }

    /** The price breakdown that a tap on park again's total opens. */
    private fun breakdownOfParkAgain(): Intent = Robolectric.buildActivity(MyPurchaseActivity::class.java, parkAgain()).setup().use { screen ->
        screen.get().findViewById<View>(R.id.priceInfoView).performClick()
        // The breakdown Intent is returned after the purchase screen is closed.
        shadowOf(screen.get()).nextStartedActivity
    }

    /**
     * Returns the text of the first TextView under view that starts with "$", for example
     * "$15.00". If there is none, the null text becomes the string "null", so an equality check
     * fails instead of throwing.
     */
    private fun textOf(view: View) = (firstView(view) { it is TextView && it.text.startsWith("$") } as TextView?)?.text.toString()
}

/** Drags the purchase slide's thumb to its end, as a user pays. */
fun slide(screen: Activity, slider: Int = R.id.slider) {
    // The SeekBar is searched for inside the slide's layout. slider defaults to the purchase
    // slide, and the ticket tests pass R.id.psTicket.
    val thumb = firstView(screen.findViewById(slider)) { it is SeekBar } as SeekBar
    // The registered listener is called in the order a finger drag produces: start tracking, move
    // the progress to max, stop tracking. Whatever the screen does on release therefore sees the
    // thumb at its end.
    shadowOf(thumb).onSeekBarChangeListener.run {
        onStartTrackingTouch(thumb)
        thumb.progress = thumb.max
        onStopTrackingTouch(thumb)
    }
}
