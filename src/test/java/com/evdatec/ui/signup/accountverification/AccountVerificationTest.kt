/*
 * Opens AccountVerificationActivity and clicks its continue control. It then checks that
 * LoginActivity is started with FLAG_ACTIVITY_CLEAR_TASK set and that the screen finishes itself.
 */
package com.evdatec.ui.signup.accountverification

import android.content.Intent
import android.view.ViewGroup
import com.evdatec.R
import com.evdatec.ui.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The sign-up's verification step: continue starts a fresh login and closes the step. */
@RunWith(RobolectricTestRunner::class)
class AccountVerificationTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun continueOpensLoginInANewTask() {
        Robolectric.buildActivity(AccountVerificationActivity::class.java).setup().use { controller ->
            val screen = controller.get()
            // The click goes to the first child of the continueButton group, not to the group
            // itself.
            screen.findViewById<ViewGroup>(R.id.continueButton).getChildAt(0).performClick()

            val login = shadowOf(screen).nextStartedActivity
            assertEquals(LoginActivity::class.java.name, login.component?.className)
            // Masking the flags checks that the clear-task bit is set, whatever other flags the
            // intent carries.
            assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
            assertTrue(screen.isFinishing)
        }
    }
}
