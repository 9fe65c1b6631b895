package com.evdatec.ui.homepage

import android.view.View
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.ui.deviceAt
import com.evdatec.ui.textsOf
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.login.signInWithStandInAccount
import com.evdatec.ui.mainpage.MainActivity
import com.evdatec.ui.mypurchase.MyPurchaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Park again (J10): at a car park, Home offers the account's last purchase, and taking it opens the
 * purchase screen with that car park chosen.
 */
@RunWith(RobolectricTestRunner::class)
class HomeParkAgainTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun theLastPurchaseIsOfferedAtACarParkAndOpensThePurchaseScreen() {
        deviceAt(43.6405, -79.3785)
        signInWithStandInAccount()

        Robolectric.buildActivity(MainActivity::class.java).setup().use { main ->
            val parkAgain = main.get().findViewById<View>(R.id.parkAgainButton)
            awaitMainThread { parkAgain.visibility == View.VISIBLE && textsOf(parkAgain) == listOf("Park again", "Harbour Front") }
            assertEquals(listOf("Park again", "Harbour Front"), textsOf(parkAgain))

            parkAgain.performClick()
            awaitMainThread { shadowOf(main.get()).peekNextStartedActivity() != null }
            assertEquals(MyPurchaseActivity::class.java.name, shadowOf(main.get()).nextStartedActivity.component?.className)
            assertEquals("Harbour Front", Indigo.appServices.reservationScreen.getReservation().carPark?.name)
        }
    }
}
