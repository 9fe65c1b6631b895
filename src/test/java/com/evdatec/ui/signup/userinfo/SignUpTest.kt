/*
 * Runs sign-up end to end. continueWith fills the four fields of SignUpInfoActivity, ticks the
 * terms box and presses confirm. The intent the finished screen starts is fed into
 * AccountCreatedActivity, whose action button must start MainActivity. The new email is then
 * signed in and read back from the account manager. A second test enters a three-character
 * password and expects the length error under the password field, with the screen left open.
 */
package com.evdatec.ui.signup.userinfo

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.designsystem.view.edittext.SignUpInputTextField
import com.evdatec.ui.firstView
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.login.signInWithStandInAccount
import com.evdatec.ui.mainpage.MainActivity
import com.evdatec.ui.signup.createaccount.AccountCreatedActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Signing up: the user-info step creates the account with the account service, the created
 * step leads to the main page, and the new account then signs in.
 */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun aNewAccountIsCreatedLeadsToTheMainPageAndSignsIn() {
        val created = Robolectric.buildActivity(SignUpInfoActivity::class.java).setup().use { screen ->
            continueWith(screen.get(), "Signup", "sam@parking.example", "Parking123!")
            // Creating the account completes on the main thread later; the screen finishing is the
            // signal that it has started the next step.
            awaitMainThread { screen.get().isFinishing }
            shadowOf(screen.get()).nextStartedActivity
        }
        assertEquals(AccountCreatedActivity::class.java.name, created.component?.className)

        // Building AccountCreatedActivity from the captured intent carries over whatever extras
        // the sign-up screen put there.
        Robolectric.buildActivity(AccountCreatedActivity::class.java, created).setup().use { screen ->
            screen.get().findViewById<ViewGroup>(R.id.actionButton).getChildAt(0).performClick()
            assertEquals(MainActivity::class.java.name, shadowOf(screen.get()).nextStartedActivity.component?.className)
        }

        signInWithStandInAccount("sam@parking.example")
        assertTrue(Indigo.appServices.accountManager.isLoggedIn)
        assertEquals("sam@parking.example", Indigo.appServices.accountManager.userInfo.email)
    }

    @Test
    fun aTooShortPasswordIsRefusedWithItsLengths() {
        Robolectric.buildActivity(SignUpInfoActivity::class.java).setup().use { screen ->
            continueWith(screen.get(), "Short", "short@parking.example", "abc")
            val password = screen.get().findViewById<SignUpInputTextField>(R.id.signUpPasswordField)
            // firstView searches the field's view tree for a shown TextView with exactly this
            // message; "abc" has 3 characters, below the stated minimum of 8.
            assertTrue(firstView(password) { it is TextView && it.isShown && it.text.toString() == "The password must have 8 to 64 characters." } != null)
            assertFalse(screen.get().isFinishing)
        }
    }

    /** Fills the user-info form for Sam, accepts the terms and continues. */
    private fun continueWith(screen: SignUpInfoActivity, lastName: String, email: String, password: String) {
        // Each id maps to the text set on that SignUpInputTextField; the first name is Sam in
        // every call.
        mapOf(R.id.signUpFirstNameField to "Sam", R.id.signUpLastNameField to lastName,
            R.id.signUpEmailField to email, R.id.signUpPasswordField to password)
            .forEach { (id, text) -> screen.findViewById<SignUpInputTextField>(id).setText(text) }
        (firstView(screen.findViewById(R.id.signUpTermsCheckbox)) { it is CheckBox } as CheckBox).isChecked = true
        screen.findViewById<ViewGroup>(R.id.signUpConfirmButton).getChildAt(0).performClick()
    }
}
