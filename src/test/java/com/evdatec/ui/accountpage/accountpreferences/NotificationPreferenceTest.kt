/*
 * Signs in, opens the preferences screen and flips the notifications switch. It waits on the
 * account manager's flag rather than on the switch. The test compares against the flag's starting
 * value, so it holds whichever way the account starts. The flag is checked again after the screen
 * is destroyed, to show the setting outlives the screen.
 */
package com.evdatec.ui.accountpage.accountpreferences

import android.widget.CompoundButton
import com.evdatec.Indigo
import com.evdatec.R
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
 * Preferences: turning the notifications switch saves the setting on the account, and the
 * app keeps it once the backend took it.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationPreferenceTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun theNotificationsSwitchIsSavedToTheAccount() {
        signInWithStandInAccount()
        val accountManager = Indigo.appServices.accountManager
        val before = accountManager.isNotificationEnabled

        Robolectric.buildActivity(AccountPreferencesActivity::class.java).setup().use { screen ->
            val switch = screen.get().findViewById<AccountPreferencesItemView>(R.id.preferenceNotification)
                .findViewById<CompoundButton>(R.id.switchButton)
            assertEquals(before, switch.isChecked)
            switch.performClick()
            // The switch's new state is asserted only after the saved flag has changed, so it
            // reflects the saved setting and not just the tap.
            awaitMainThread { accountManager.isNotificationEnabled != before }
            assertEquals(!before, switch.isChecked)
        }

        assertEquals(!before, accountManager.isNotificationEnabled)
    }
}
