/*
 * Opens the main activity from its own createIntent and clicks the bottom navigation tabs. Signed
 * in, each click must put the tab's screen last in the content frame and mark the tab selected.
 * Signed out, the activity tab must start the login screen instead. The main looper is idled after
 * each click so that work the click posts has run before the checks.
 */
package com.evdatec.ui.mainpage

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import org.robolectric.RuntimeEnvironment
import com.evdatec.R
import com.evdatec.ui.accountpage.AccountLayout
import com.evdatec.ui.accountpage.accountqrcode.AccountQrCodeView
import app.ui.activities.ActivitiesTabsView
import com.evdatec.ui.homepage.HomepageView
import com.evdatec.ui.login.LoginActivity
import com.evdatec.ui.login.signInWithStandInAccount
import com.evdatec.ui.scanticketpage.ScanTicketLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main page: each tab of the bottom navigation opens its screen and is then the one selected. */
@RunWith(RobolectricTestRunner::class)
class MainPageTabsTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun signedInEachTabOpensItsScreenAndIsSelected() {
        signInWithStandInAccount()
        val intent = MainActivity.createIntent(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().use { controller ->
            val activity = controller.get()
            val content = activity.findViewById<ViewGroup>(R.id.content_frame)
            val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_menu)
            // Home is the screen shown before any tab is clicked.
            assertEquals(HomepageView::class.java, content.getChildAt(0).javaClass)

            // mapOf keeps insertion order, so the tabs are clicked in this order and Home comes
            // last, after other screens have been shown.
            mapOf(
                R.id.navigation_activity to ActivitiesTabsView::class.java,
                R.id.navigation_scan_ticket to ScanTicketLayout::class.java,
                R.id.navigation_qr to AccountQrCodeView::class.java,
                R.id.navigation_my_account to AccountLayout::class.java,
                R.id.navigation_home to HomepageView::class.java,
            ).forEach { (tab, screen) ->
                activity.findViewById<View>(tab).performClick()
                shadowOf(Looper.getMainLooper()).idle()
                // The last child is checked rather than the only one, so screens left in the frame
                // by earlier tabs don't fail the assertion.
                assertEquals(screen, content.getChildAt(content.childCount - 1).javaClass)
                assertEquals(tab, tabs.selectedItemId)
            }
        }
    }

    @Test
    fun signedOutMyActivityAsksForTheLogin() {
        val intent = MainActivity.createIntent(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().use { controller ->
            controller.get().findViewById<View>(R.id.navigation_activity).performClick()

            // No sign-in ran first, so the click must start the login screen. nextStartedActivity
            // is null if nothing started, and the next line then fails.
            val login = shadowOf(controller.get()).nextStartedActivity
            assertEquals(LoginActivity::class.java.name, login.component?.className)
        }
    }
}
