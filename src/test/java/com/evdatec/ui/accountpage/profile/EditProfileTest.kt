package com.evdatec.ui.accountpage.profile

import android.view.ViewGroup
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.designsystem.view.edittext.SignUpInputTextField
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.login.signInWithStandInAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Editing the profile: the profile screen shows the account's names, and saving a new first
 * name updates the account and the app's stored copy of it. The name is saved back afterwards, as
 * the other tests sign in to the same stand-in account.
 */
@RunWith(RobolectricTestRunner::class)
class EditProfileTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun aNewFirstNameIsSavedToTheAccount() {
        signInWithStandInAccount()
        val accountManager = Indigo.appServices.accountManager

        assertEquals("Dana", saveFirstName("Robin"))
        assertEquals("Robin", accountManager.userInfo.firstName)
        assertEquals("Driver", accountManager.userInfo.lastName)

        assertEquals("Robin", saveFirstName("Dana"))
        assertEquals("Dana", accountManager.userInfo.firstName)
    }

    /** Saves the first name on the profile screen; returns the name the screen showed first. */
    private fun saveFirstName(name: String): String =
        Robolectric.buildActivity(ProfileActivity::class.java).setup().use { screen ->
            val firstName = screen.get().findViewById<SignUpInputTextField>(R.id.sitfFirstNameField)
            val shown = firstName.text
            firstName.setText(name)
            (screen.get().findViewById<ViewGroup>(R.id.submitButton).getChildAt(0)).performClick()
            awaitMainThread { Indigo.appServices.accountManager.userInfo.firstName == name }
            shown
        }
}
