/*
 * Checks where SingleActivity routes each start, reading the intent it starts once the main looper
 * is idle. A first start opens onboarding of type ONBOARDING_MAIN. Clicking the action through
 * every page and once more starts MainActivity and finishes onboarding, and a later start then
 * goes straight to the main page. With onboarding complete and a stored version code of 0, a start
 * opens ONBOARDING_PROMO once, and the next start goes to the main page.
 */
package com.evdatec.ui.splash

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.ui.activity.SingleActivity
import com.evdatec.ui.mainpage.MainActivity
import com.evdatec.ui.onboarding.OnboardingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start and onboarding: the splash routes a first start to onboarding, whose pages end
 * on the main page, and an updated app to what is new, once.
 */
@RunWith(RobolectricTestRunner::class)
class StartRoutingTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun aFirstStartShowsOnboardingWhosePagesLeadToTheMainPageWhereTheNextStartGoesStraight() {
        val onboarding = startedBy(Robolectric.buildActivity(SingleActivity::class.java).setup().get())
        assertEquals(OnboardingActivity::class.java.name, onboarding.component?.className)
        assertEquals("ONBOARDING_MAIN", onboarding.getStringExtra("ONBOARDING_TYPE"))

        Robolectric.buildActivity(OnboardingActivity::class.java, onboarding).setup().use { controller ->
            val activity = controller.get()
            val pages = activity.findViewById<ViewPager>(R.id.viewPager)
            val next = activity.findViewById<View>(R.id.onboardingAction)
            // With n pages, n − 1 clicks move through items 1 to n − 1, each one asserted, and the
            // next click leaves the last page. For three pages, two clicks reach items 1 and 2,
            // and the third click starts MainActivity.
            repeat(pages.adapter!!.count - 1) {
                next.performClick()
                assertEquals(it + 1, pages.currentItem)
            }
            next.performClick()

            assertEquals(MainActivity::class.java.name, startedBy(activity).component?.className)
            assertTrue(activity.isFinishing)
        }

        val secondStart = startedBy(Robolectric.buildActivity(SingleActivity::class.java).setup().get())
        assertEquals(MainActivity::class.java.name, secondStart.component?.className)
    }

    @Test
    fun anUpdatedAppShowsWhatIsNewOnce() {
        Indigo.appServices.appPreferences.apply {
            setOnboardingComplete(true)
            // A stored version code of 0 is what makes this start count as an update.
            setAppVersionCode(0)
        }

        val promo = startedBy(Robolectric.buildActivity(SingleActivity::class.java).setup().get())
        assertEquals(OnboardingActivity::class.java.name, promo.component?.className)
        assertEquals("ONBOARDING_PROMO", promo.getStringExtra("ONBOARDING_TYPE"))

        val nextStart = startedBy(Robolectric.buildActivity(SingleActivity::class.java).setup().get())
        assertEquals(MainActivity::class.java.name, nextStart.component?.className)
    }

    private fun startedBy(activity: Activity): Intent {
        // Idling the main looper first lets posted routing work run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(activity).nextStartedActivity
    }
}
