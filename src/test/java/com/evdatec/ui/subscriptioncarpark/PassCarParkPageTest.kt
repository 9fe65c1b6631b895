package com.evdatec.ui.subscriptioncarpark

import android.view.ViewGroup
import com.evdatec.R
import com.evdatec.ui.harbourFrontPassCarPark
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.login.signInWithStandInAccount
import com.evdatec.ui.textsOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A pass car park's page (J27), as the pass preview opens it: its details from the car park service. */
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
            awaitMainThread { rates.childCount > 0 }
            assertEquals(listOf("Up to 1 hour", "CA$4.50", "Up to 4 hours", "CA$15.00", "Day", "CA$24.00"), textsOf(rates))
            val payments = listOf(R.id.paymentMethodsLeftColumn, R.id.paymentMethodsRightColumn).flatMap { textsOf(page.get().findViewById(it)) }
            assertEquals(setOf("Visa", "Mastercard", "Debit"), payments.toSet())
        }
    }
}
