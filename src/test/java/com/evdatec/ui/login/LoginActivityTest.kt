/*
 * Tests the sign-in screen with no account signed in: empty fields, a wrong password and the
 * forgot-password link. The screen is driven by setting its two fields and clicking the button, as
 * signIn does. Answers from the network are waited for with awaitMainThread, while checks that
 * need no request run right after the click. The reset test takes the intent the sign-in screen
 * started and builds the reset activity from it, so the URL is checked as that screen loads it.
 */
package com.evdatec.ui.login

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.ui.accountpage.resetpassword.v3.ResetPasswordV3Activity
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

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun emptyFieldsAreRefusedBeforeAnyRequest() {
        Robolectric.buildActivity(LoginActivity::class.java).setup().use { controller ->
            val activity = controller.get()

            // No field is filled, so the refusal comes from the screen's own check.
            activity.findViewById<View>(R.id.login_button).performClick()

            val error = activity.findViewById<TextView>(R.id.login_error)
            assertEquals(View.VISIBLE, error.visibility)
            assertEquals(activity.getString(R.string.login_mandatory_warning), error.text.toString())
            // The button stays enabled after the refusal, so the user can try again.
            assertEquals(true, activity.findViewById<View>(R.id.login_button).isEnabled)
        }
    }

    @Test
    fun aWrongPasswordShowsTheSignInError() {
        Robolectric.buildActivity(LoginActivity::class.java).setup().use { controller ->
            val activity = controller.get()

            signIn(activity, "driver@parking.example", "not-the-password")
            val error = activity.findViewById<TextView>(R.id.login_error)
            // The error shows only after the request's answer, hence the wait.
            awaitMainThread { error.visibility == View.VISIBLE }

            assertEquals(activity.getString(R.string.error_message), error.text.toString())
            assertFalse(activity.isFinishing)
            // A refused password must leave no account signed in.
            assertFalse(Indigo.appServices.accountManager.isLoggedIn)
        }
    }

    @Test
    fun forgotPasswordOpensTheResetPageOfTheIdentityProvider() {
        // use returns the block's value, which is the intent that the click started.
        val reset = Robolectric.buildActivity(LoginActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            activity.findViewById<View>(R.id.login_forgot_password).performClick()
            shadowOf(activity).nextStartedActivity
        }
        assertEquals(ResetPasswordV3Activity::class.java.name, reset.component?.className)

        Robolectric.buildActivity(ResetPasswordV3Activity::class.java, reset).setup().use { controller ->
            val url = shadowOf(controller.get().findViewById<WebView>(R.id.webView)).lastLoadedUrl
            assertTrue(url.startsWith("https://auth.example/auth/realms/external/protocol/openid-connect/forgot-credentials?"))
            // The ui_locales query parameter must carry the account manager's language.
            assertTrue(url.contains("ui_locales=${Indigo.appServices.accountManager.language}&"))
        }
    }

    private fun signIn(activity: Activity, email: String, password: String) {
        activity.findViewById<EditText>(R.id.login_email).setText(email)
        activity.findViewById<EditText>(R.id.login_password).setText(password)
        activity.findViewById<View>(R.id.login_button).performClick()
    }

}
