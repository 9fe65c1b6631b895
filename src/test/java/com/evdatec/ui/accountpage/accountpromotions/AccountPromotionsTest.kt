/*
 * Signs in and clears the account's held promotions before opening the promotions screen. Any
 * coupon listed there must therefore come from the screen's own fetch. The test then taps the
 * location link of the WELCOME20 row and reads the texts of the dialog that lists the car parks
 * where the coupon applies.
 */
package com.evdatec.ui.accountpage.accountpromotions

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.ui.laidOutRows
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.login.signInWithStandInAccount
import com.evdatec.ui.textsOf
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The account's promotions: its coupon is listed, and the car parks where it applies open from it. */
@RunWith(RobolectricTestRunner::class)
class AccountPromotionsTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun theAccountsCouponIsListedWithTheCarParksWhereItApplies() {
        signInWithStandInAccount()
        // none held: the screen's own fetch from the account proxy brings them
        Indigo.getAppServices().accountManager.getAccount().promotions = emptyList()
        Robolectric.buildActivity(AccountPromotionsActivity::class.java).setup().use { promotions ->
            val list = promotions.get().findViewById<RecyclerView>(R.id.recyclerView)
            // Rows arrive asynchronously, so each check lays the list out again until a row shows
            // the coupon code.
            awaitMainThread { list.laidOutRows().any { "WELCOME20" in textsOf(it) } }
            val row = list.laidOutRows().first { "WELCOME20" in textsOf(it) }
            row.findViewById<View>(R.id.locationLink).performClick()
            awaitMainThread { ShadowDialog.getLatestDialog()?.isShowing == true }
            val shown = textsOf(ShadowDialog.getLatestDialog().window!!.decorView)
            // The shown texts serve as the failure message, so a missing car park prints what the
            // dialog did show.
            assertTrue(shown.toString(), "Harbour Front" in shown && "Central Station" in shown)
        }
    }
}
