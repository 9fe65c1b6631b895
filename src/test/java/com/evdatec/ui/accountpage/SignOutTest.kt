/*
 * Tests the Account tab's sign-in and sign-out. The first test runs the full round trip across
 * MainActivity and LoginActivity, checking the account manager and the visibility of the two
 * buttons. The second test hosts AccountLayout alone in a bare AppCompatActivity with an unknown
 * device token, so the sign-out is refused. Both tests reach the sign-out through confirmSignOut.
 * That helper taps the button and then the positive button of the AlertDialog the tap opens.
 */
package com.evdatec.ui.accountpage

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.ui.login.LoginActivity
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.mainpage.MainActivity
import com.evdatec.ui.login.signInWithStandInAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Signing in and out from the main page's Account tab. The refused sign-out keeps the
 * tab's own view in a bare activity.
 */
@RunWith(RobolectricTestRunner::class)
class SignOutTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun theAccountTabSignsInAndOutAgain() {
        val accountManager = Indigo.appServices.accountManager
        val intent = MainActivity.createIntent(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().use { main ->
            main.get().findViewById<View>(R.id.navigation_my_account).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The sign-in control is a container whose first child takes the tap; the intent it
            // starts must be the login screen.
            main.get().findViewById<ViewGroup>(R.id.signInButton).getChildAt(0).performClick()
            val login = shadowOf(main.get()).nextStartedActivity
            assertEquals(LoginActivity::class.java.name, login.component?.className)

            // The main page is paused while the login screen is in front and resumed after it
            // closes, as on a device; the sign-out button is checked only after that resume.
            main.pause()
            Robolectric.buildActivity(LoginActivity::class.java, login).setup().use { controller ->
                controller.get().findViewById<EditText>(R.id.login_email).setText("driver@parking.example")
                controller.get().findViewById<EditText>(R.id.login_password).setText("Parking123!")
                controller.get().findViewById<View>(R.id.login_button).performClick()
                // The login runs asynchronously, and the login screen finishing marks that it is
                // done.
                awaitMainThread { controller.get().isFinishing }
            }
            main.resume()
            assertEquals("Dana", accountManager.userInfo.firstName)
            val signOut = main.get().findViewById<View>(R.id.signOutButton)
            assertEquals(View.VISIBLE, signOut.visibility)

            confirmSignOut(signOut)
            // Sign-out completes asynchronously, so the views are checked only once the account
            // manager reports that no one is logged in.
            awaitMainThread { !accountManager.isLoggedIn }

            assertFalse(accountManager.isLoggedIn)
            assertEquals(View.VISIBLE, main.get().findViewById<View>(R.id.signInButton).visibility)
            assertEquals(View.GONE, signOut.visibility)
        }
    }

    @Test
    fun aSignOutThatTheBackendRefusesKeepsTheSessionAndSaysSo() {
        signInWithStandInAccount()
        val accountManager = Indigo.appServices.accountManager
        assertTrue(accountManager.isLoggedIn)
        // A token the stand-in no longer knows: the device can't be registered, so the backend
        // can't tell whose sessions to end.
        Indigo.appServices.appPreferences.setDeviceToken("expired-token")

        // Hosting the tab without MainActivity exercises only AccountLayout's own handling of the
        // refused sign-out.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().use { host ->
            val tab = AccountLayout(host.get())
            host.get().setContentView(tab)
            val signOut = tab.findViewById<View>(R.id.signOutButton)

            confirmSignOut(signOut)
            // The confirmation dialog is already one shown dialog, so a count above one means the
            // error dialog has opened.
            awaitMainThread { ShadowDialog.getShownDialogs().size > 1 }

            assertTrue(accountManager.isLoggedIn)
            assertEquals(View.VISIBLE, signOut.visibility)
            // and the button takes a tap again, so the sign-out can be retried
            assertTrue(signOut.isClickable)
            // The latest dialog is the error, and its standard message view holds the connection
            // error string.
            val message = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)
            assertEquals(host.get().getString(R.string.an_error_happened_while_trying_to_connect_with_pindigo), message?.text.toString())
        }
    }


    private fun confirmSignOut(signOut: View) {
        // The tap only opens the confirmation AlertDialog; the sign-out runs once its positive
        // button is pressed.
        signOut.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

}
