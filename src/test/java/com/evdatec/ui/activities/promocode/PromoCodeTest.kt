package com.evdatec.ui.activities.promocode

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.evdatec.R
import com.evdatec.ui.activities.page.reservations.startedFromReservationRow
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
 * A promo code for an upcoming reservation: the reservation's promo code button opens the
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
        val scannerIntent = startedFromReservationRow("Central Station", R.id.promoCodeButton)
        assertEquals(PromoCodeScannerActivity::class.java.name, scannerIntent.component?.className)

        val result = redeem(scannerIntent, "save5")
        assertEquals(RedeemPromoCodeSuccessActivity::class.java.name, result.startedActivity?.component?.className)
        assertEquals("5.00", result.startedActivity?.getStringExtra("extra_promo_code"))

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

}
