/*
 * Checks the park-you-go dialog in its two states after signInWithStandInAccount. With a card, the
 * dialog is shown on a bare FragmentActivity and its enabled group must become visible. Without
 * one, the dialog is reached from the main page's park-now button, with location allowed and the
 * device placed by deviceAt, and its second button must start the card form. awaitMainThread polls
 * the main looper until results reach the views, so each assertion runs only after the wait before
 * it.
 */
package com.evdatec.ui.dialog.parkyougo

import android.view.View
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.ui.accountpage.accountaddcreditcard.AccountAddCreditCardActivity
import com.evdatec.ui.allowLocation
import com.evdatec.ui.deviceAt
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.mainpage.MainActivity
import com.evdatec.ui.login.signInWithStandInAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The park-you-go QR code: the account's code shows while it has a card; an account without
 * a card gets the greyed code and the way to add a card, which opens the card form.
 */
@RunWith(RobolectricTestRunner::class)
class ParkYouGoDialogTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun withACardTheAccountsCodeShows() {
        signInWithStandInAccount()
        Robolectric.buildActivity(FragmentActivity::class.java).setup().use { host ->
            val dialog = ParkYouGoDialogFragment.newInstance()
            dialog.show(host.get().supportFragmentManager, ParkYouGoDialogFragment.getLogTag())
            // The view is null until the fragment creates it, hence the safe calls inside the
            // polled condition.
            awaitMainThread { dialog.view?.findViewById<View>(R.id.enabledStateGroup)?.visibility == View.VISIBLE }
            assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.disabledStateGroup).visibility)
            assertTrue(Indigo.getAppServices().accountManager.getAccount().qrCode.startsWith("QR-"))
        }
    }

    @Test
    fun homesParkNowAtAPayAsYouGoCarParkGreysTheCodeOfAnAccountWithoutACardAndOffersOne() {
        // the account last parked at the pay-as-you-go car park, where the device is
        allowLocation()
        // This account differs from the default one that the other test signs in with.
        signInWithStandInAccount("newcomer@parking.example")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { host ->
            deviceAt(45.4275, -75.6921)
            val parkNow = host.get().findViewById<View>(R.id.parkNowButton)
            awaitMainThread { parkNow.isShown }
            parkNow.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The dialog is found by the tag from its own getLogTag, and the cast throws if the
            // click opened nothing.
            val dialog = host.get().supportFragmentManager.findFragmentByTag(ParkYouGoDialogFragment.getLogTag()) as ParkYouGoDialogFragment
            awaitMainThread { dialog.view != null }
            val page = dialog.requireView()

            assertEquals(View.VISIBLE, page.findViewById<View>(R.id.disabledStateGroup).visibility)
            assertEquals(View.GONE, page.findViewById<View>(R.id.qrCodeDescTv).visibility)
            // Even in the greyed state, the code image still has a drawable.
            assertNotNull(page.findViewById<android.widget.ImageView>(R.id.qrCodeIv).drawable)

            page.findViewById<View>(R.id.secondButton).performClick()
            assertEquals(
                AccountAddCreditCardActivity::class.java.name,
                shadowOf(host.get()).nextStartedActivity.component?.className
            )
        }
    }
}
