/*
 * Drives the two password-reset screens under Robolectric. The native screen is built twice, once
 * for each address, and each time submit fills the e-mail field and clicks the submit control. The
 * web screen is checked for the address it loads, the redirect it starts after its form is
 * submitted, and its back control. Each test builds its activity inside use, so the controller is
 * closed before the next one is built. After every test, stopKoin clears the global Koin context
 * so the next test can start its own.
 */
package com.evdatec.ui.accountpage.resetpassword

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evdatec.HostedWebForm
import com.evdatec.R
import com.evdatec.ui.accountpage.resetpassword.v3.ResetPasswordV3Activity
import com.evdatec.designsystem.view.edittext.SignUpInputTextField
import com.evdatec.ui.login.awaitMainThread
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
 * Resetting a forgotten password: a known e-mail gets the reset link sent and the screen
 * closes with success; for an address without an account the link can't be sent, which the screen
 * says, and it stays. The sign-in service's own page (the web reset screen) does the same.
 */
@RunWith(RobolectricTestRunner::class)
class ResetPasswordTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun aKnownAddressGetsTheLinkAndAnUnknownOneIsRefused() {
        Robolectric.buildActivity(ResetPasswordActivity::class.java).setup().use { screen ->
            submit(screen.get(), "driver@parking.example")
            // Finishing is the success signal here. The wait ends once isFinishing turns true, and
            // then the result code must be RESULT_OK.
            awaitMainThread { screen.get().isFinishing }
            assertTrue(screen.get().isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).resultCode)
        }

        Robolectric.buildActivity(ResetPasswordActivity::class.java).setup().use { screen ->
            submit(screen.get(), "nobody@parking.example")
            // For the unknown address the screen must not finish. The test waits for a dialog
            // instead, then compares its android.R.id.message view with the failure string
            // resource.
            awaitMainThread { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertTrue(!screen.get().isFinishing)
            val message = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)
            assertEquals(screen.get().getString(R.string.account_reset_password_error_failure), message?.text.toString())
        }
    }

    @Test
    fun theSignInServicesPageSendsTheLinkAndHandsItsRedirectOnUntilBackEndsTheScreen() {
        Robolectric.buildActivity(ResetPasswordV3Activity::class.java).setup().use { screen ->
            val page = screen.get().findViewById<WebView>(R.id.webView)
            // The web screen has already loaded its forgot-credentials address during setup,
            // before anything is submitted. The !! fails the test if no URL was loaded.
            assertTrue(page.url!!.startsWith("https://auth.example/auth/realms/external/protocol/openid-connect/forgot-credentials?"))

            HostedWebForm.submit(page, mapOf("E-mail" to "driver@parking.example"))
            // nextStartedActivity consumes the recorded intent, so the redirect is read only once,
            // here.
            val redirect = shadowOf(screen.get()).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, redirect.action)
            assertEquals("https://links.example/reset#status=reset_link_sent", redirect.dataString)

            // The back control is found by its content description, not by an id. single() fails
            // if no view, or more than one, carries that text.
            val back = ArrayList<View>().also { screen.get().window.decorView.findViewsWithText(it, screen.get().getString(R.string.toolbar_back), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }
            back.single().performClick()
            assertTrue(screen.get().isFinishing)
        }
    }

    private fun submit(screen: Activity, email: String) {
        // The click goes to the submit control's first child, not to the ViewGroup found by the
        // id.
        screen.findViewById<SignUpInputTextField>(R.id.emailField).setText(email)
        (screen.findViewById<ViewGroup>(R.id.submitButton).getChildAt(0)).performClick()
    }
}
