package com.evdatec.ui.subscriptionpreview

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.R
import com.evdatec.ui.allowLocation
import com.evdatec.ui.confirmation.ThankYouActivity
import com.evdatec.ui.firstView
import com.evdatec.ui.harbourFrontPassProducts
import com.evdatec.ui.laidOutRows
import com.evdatec.ui.onPassesPage
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.login.signInWithStandInAccount
import com.evdatec.ui.mypurchase.slide
import com.evdatec.ui.signup.address.SignUpAddressActivity
import com.evdatec.ui.subscriptionproducts.SubscriptionProductsActivity
import com.evdatec.ui.textsOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.ZonedDateTime

/**
 * Buying a monthly pass from the products that the pass map opens for a car park and a start
 * date: the preview prices it, takes the terms and a billing address, and the slide pays it; the
 * account then holds the pass.
 */
@RunWith(RobolectricTestRunner::class)
class PassPurchaseTest {

    @After
    fun stopContainer() = stopKoin()

    @Test
    fun aPassBoughtThroughThePreviewIsTheAccounts() {
        signInWithStandInAccount()
        allowLocation()
        // the first of next month, so the first invoice is a whole month; a day chosen on the calendar starts and ends the time
        val products = harbourFrontPassProducts(ZonedDateTime.now().plusMonths(1).withDayOfMonth(1).toLocalDate().atStartOfDay(ZonedDateTime.now().zone))

        val preview = Robolectric.buildActivity(SubscriptionProductsActivity::class.java, products).setup().use { screen ->
            val list = screen.get().findViewById<RecyclerView>(R.id.rvProducts)
            awaitMainThread { list.laidOutRows().any { "Reserve" in textsOf(it) } }
            tap(screen.get(), "Reserve")
            shadowOf(screen.get()).nextStartedActivity
        }
        Robolectric.buildActivity(SubscriptionPreviewActivity::class.java, preview).setup().use { screen ->
            // 210.00 a month and 13 % HST, due today
            awaitMainThread { "$237.30" in textsOf(screen.get().window.decorView) }
            tap(screen.get(), screen.get().getString(R.string.subscription_preview_terms))
            shadowOf(screen.get()).receiveResult(shadowOf(screen.get()).nextStartedActivity, Activity.RESULT_OK, null)

            tap(screen.get(), screen.get().getString(R.string.subscription_preview_billing_address))
            Robolectric.buildActivity(SignUpAddressActivity::class.java, shadowOf(screen.get()).nextStartedActivity).setup().use { address ->
                mapOf(R.id.etBillingLine1 to "10 Queen Street", R.id.etBillingCity to "Toronto", R.id.etBillingRegion to "ON",
                    R.id.etBillingPostcode to "M5H 2N2").forEach { (id, text) ->
                    (firstView(address.get().findViewById(id)) { it is EditText } as EditText).setText(text)
                }
                tap(address.get(), address.get().getString(R.string.address_continue))
                awaitMainThread { address.get().isFinishing }
            }
            screen.pause().resume()
            awaitMainThread { "10 Queen Street, Toronto, ON, M5H 2N2" in textsOf(screen.get().window.decorView) }

            slide(screen.get(), R.id.purchase_slider)
            awaitMainThread { shadowOf(screen.get()).peekNextStartedActivity() != null }
            assertEquals(ThankYouActivity::class.java.name, shadowOf(screen.get()).nextStartedActivity.component?.className)
        }

        onPassesPage { _, _, passes ->
            awaitMainThread { "Monthly, any time" in passes.laidOutRows().flatMap(::textsOf) }
        }
    }

    /** Taps the view that shows the label, as a user does. */
    private fun tap(screen: Activity, label: String) {
        val view = firstView(screen.window.decorView) { it is TextView && it.text.toString() == label && it.isShown }!!
        generateSequence(view) { it.parent as? View }.first { it.isClickable }.performClick()
    }
}
