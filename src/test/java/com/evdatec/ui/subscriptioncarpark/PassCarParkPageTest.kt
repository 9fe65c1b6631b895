/*
 * Signs in, opens SubscriptionCarParkActivity for harbourFrontPassCarPark, waits until the car
 * park service's details reach the views, and checks them. The first test reads the drive-in rate
 * rows and the payment methods split across two columns. The second checks the toolbar name, the
 * address and which of the three buttons shows. It also checks that only taps on the phone and
 * email rows start dial and mailto intents.
 */
package com.evdatec.ui.subscriptioncarpark

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evdatec.R
import com.evdatec.ui.harbourFrontPassCarPark
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.login.signInWithStandInAccount
import com.evdatec.ui.textsOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A pass car park's page, as the pass preview opens it: its details from the car park service. */
@RunWith(RobolectricTestRunner::class)
class PassCarParkPageTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun thePageShowsTheCarParksDriveInRatesAndPaymentMethods() {
        signInWithStandInAccount()
        val intent = SubscriptionCarParkActivity.newIntent(RuntimeEnvironment.getApplication(), harbourFrontPassCarPark(), true)
        Robolectric.buildActivity(SubscriptionCarParkActivity::class.java, intent).setup().use { page ->
            val rates = page.get().findViewById<ViewGroup>(R.id.driveInRatesContainer)
            // The rates container fills only once the service responds, so a first child is the
            // sign that the data has arrived.
            awaitMainThread { rates.childCount > 0 }
            // The expected list alternates label and price, for three rates in all.
            assertEquals(listOf("Up to 1 hour", "CA$4.50", "Up to 4 hours", "CA$15.00", "Day", "CA$24.00"), textsOf(rates))
            val payments = listOf(R.id.paymentMethodsLeftColumn, R.id.paymentMethodsRightColumn).flatMap { textsOf(page.get().findViewById(it)) }
            // Compared as a set, so neither the column holding each method nor their order is
            // checked.
            assertEquals(setOf("Visa", "Mastercard", "Debit"), payments.toSet())
        }
    }

    @Test
    fun thePageNamesItsCarParkWithOneButtonAndDialsOrMailsOnlyWhenItsRowsAreTapped() {
        signInWithStandInAccount()
        val intent = SubscriptionCarParkActivity.newIntent(RuntimeEnvironment.getApplication(), harbourFrontPassCarPark(), true)
        Robolectric.buildActivity(SubscriptionCarParkActivity::class.java, intent).setup().use { page ->
            fun view(id: Int) = page.get().findViewById<View>(id)
            awaitMainThread { (view(R.id.phoneTextView) as TextView).text == "4165550199" }
            assertEquals(listOf("Harbour Front"), textsOf(view(R.id.toolbar)).filter { it.isNotEmpty() })
            assertEquals("10 Harbour Street", (view(R.id.addressTextView) as TextView).text.toString())
            // No activity may start before a row is tapped.
            assertNull(shadowOf(page.get()).nextStartedActivity)
            // a billable car park is chosen; the waiting list and Close are for the others
            val buttons = listOf(R.id.btnSubCarParkSelect, R.id.btnSubCarParkAddToWaitingList, R.id.btnSubCarParkBack)
            assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), buttons.map { view(it).visibility })

            view(R.id.phoneTextView).performClick()
            // Pairing action and data checks both in one assertion.
            assertEquals(Intent.ACTION_DIAL to "tel:4165550199", shadowOf(page.get()).nextStartedActivity.let { it.action to it.dataString })
            view(R.id.emailTextView).performClick()
            // Only the data is checked for the email intent.
            assertEquals("mailto:harbourfront@parking.example", shadowOf(page.get()).nextStartedActivity.dataString)
        }
    }
}
