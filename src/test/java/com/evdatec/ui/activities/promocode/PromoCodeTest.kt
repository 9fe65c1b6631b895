package com.evdatec.ui.activities.promocode

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.activities.ActivitiesPage
import com.evdatec.R
import com.evdatec.ui.activities.page.reservations.ReservationsLayout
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
 * A promo code for an upcoming reservation (J21): the reservation's promo code button opens the
 * scanner, a typed code is redeemed and the result screen shows the discount; the same code a
 * second time is refused with the reservation service's message. The tabs view that hosts the
 * list is not in the build yet, so a bare activity holds it here.
 */
@RunWith(RobolectricTestRunner::class)
class PromoCodeTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun aTypedPromoCodeIsRedeemedOnceForTheUpcomingReservation() {
        signInWithStandInAccount()
        val scannerIntent = Robolectric.buildActivity(AppCompatActivity::class.java).setup().use { host ->
            val page = ReservationsLayout(host.get(), ActivitiesPage.ACTIVE, {}, {})
            host.get().setContentView(page)
            val list = page.findViewById<RecyclerView>(R.id.recyclerView)
            awaitMainThread { rowOf(list, "Central Station") != null }
            rowOf(list, "Central Station")!!.findViewById<View>(R.id.promoCodeButton).performClick()
            shadowOf(host.get()).nextStartedActivity
        }
        assertEquals(PromoCodeScannerActivity::class.java.name, scannerIntent.component?.className)

        val result = redeem(scannerIntent, "save5")
        assertEquals(RedeemPromoCodeSuccessActivity::class.java.name, result.startedActivity?.component?.className)
        assertEquals("5.0", result.startedActivity?.getStringExtra("extra_promo_code"))

        val again = redeem(scannerIntent, "SAVE5")
        assertEquals(null, again.startedActivity)
        assertEquals("This promo code was already used.", again.message)
    }

    private class Redeemed(val startedActivity: Intent?, val message: String?)

    private fun redeem(intent: Intent, code: String): Redeemed =
        Robolectric.buildActivity(PromoCodeScannerActivity::class.java, intent).setup().use { scanner ->
            val dialogsBefore = ShadowDialog.getShownDialogs().size
            scanner.get().findViewById<EditText>(R.id.etPromoCode).setText(code)
            (scanner.get().findViewById<ViewGroup>(R.id.btnAddPromoCode).getChildAt(0)).performClick()
            awaitMainThread { scanner.get().isFinishing || ShadowDialog.getShownDialogs().size > dialogsBefore }
            val message = ShadowDialog.getShownDialogs().drop(dialogsBefore).lastOrNull()
                ?.findViewById<TextView?>(android.R.id.message)?.text?.toString()
            // The camera permission request is started too; only screens of the app count.
            val screen = generateSequence { shadowOf(scanner.get()).nextStartedActivity }.firstOrNull { it.component != null }
            Redeemed(screen, message)
        }

    private fun rowOf(list: RecyclerView, carPark: String): View? {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 10_000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView?>(R.id.carParkName)?.text?.toString() == carPark }
    }
}
