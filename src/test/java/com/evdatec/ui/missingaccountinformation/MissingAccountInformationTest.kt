/*
 * Checks that a signed-in account is sent to the missing-information screen at launch, and that
 * saving a phone number there leads on to the main page. The path is: launch screen, then the
 * missing-information screen, then the main page. The test waits for the screen to finish before
 * it checks the next screen and the stored number.
 */
package com.evdatec.ui.missingaccountinformation

import android.os.Looper
import android.view.ViewGroup
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.designsystem.view.edittext.SignUpInputTextField
import com.evdatec.ui.activity.SingleActivity
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.login.signInWithStandInAccount
import com.evdatec.ui.mainpage.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An account that lacks what the region requires completes it at the next start. */
@RunWith(RobolectricTestRunner::class)
class MissingAccountInformationTest {

    @After
    fun stopContainer() {
        // Koin will not start while a container is already running, so each test stops it and the
        // next test can start a new one.
        stopKoin()
    }

    @Test
    fun anAccountWithoutAPhoneGivesItAtTheNextStartAndGoesOnToTheMainPage() {
        signInWithStandInAccount("newcomer@parking.example")
        Indigo.appServices.appPreferences.apply {
            // Onboarding is marked done and the stored version code is set to the API client's
            // own. These preferences then match a returning user who has already run this version.
            setOnboardingComplete(true)
            setAppVersionCode(Indigo.appServices.managerProvider.apiClient.appVersionCode)
        }
        val splash = Robolectric.buildActivity(SingleActivity::class.java).setup().get()
        // Idling the main looper runs the work the launch screen posted, and that work starts the
        // next activity.
        shadowOf(Looper.getMainLooper()).idle()
        val missing = shadowOf(splash).nextStartedActivity
        assertEquals(MissingAccountInformationActivity::class.java.name, missing.component?.className)

        Robolectric.buildActivity(MissingAccountInformationActivity::class.java, missing).setup().use { screen ->
            screen.get().findViewById<SignUpInputTextField>(R.id.inputField).setText("4165550188")
            // The click goes to the first child of the primary button's layout, not to the layout
            // itself.
            screen.get().findViewById<ViewGroup>(R.id.primaryButton).getChildAt(0).performClick()
            // Saving is not synchronous, so the screen must be finishing before its started
            // activity and the account are checked.
            awaitMainThread { screen.get().isFinishing }

            assertEquals(MainActivity::class.java.name, shadowOf(screen.get()).nextStartedActivity.component?.className)
            // The phone is stored exactly as typed, with no formatting added.
            assertEquals("4165550188", Indigo.appServices.accountManager.userInfo.phone)
        }
    }
}
