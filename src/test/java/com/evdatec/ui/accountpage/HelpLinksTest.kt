/*
 * Starts SingleActivity and drains the main looper so that the start-up configuration is fetched.
 * It then opens MainActivity's Account tab and taps the FAQ item. The test checks that the started
 * intent is a VIEW whose data is the content site's FAQ page with the app's language as a query
 * parameter.
 */
package com.evdatec.ui.accountpage

import android.content.Intent
import android.os.Looper
import android.view.View
import com.evdatec.R
import com.evdatec.ui.activity.SingleActivity
import com.evdatec.ui.mainpage.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Account tab's help links come from the configuration that the start fetches. */
@RunWith(RobolectricTestRunner::class)
class HelpLinksTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun theFaqOpensTheContentSitesPageInTheAppsLanguage() {
        // SingleActivity runs the start that fetches the configuration, and idling the looper lets
        // that fetch finish before the main page reads its links.
        Robolectric.buildActivity(SingleActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val intent = MainActivity.createIntent(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().use { main ->
            main.get().findViewById<View>(R.id.navigation_my_account).performClick()
            // The tab's content is set up on the main looper, so the looper is idled before the
            // FAQ item is looked up.
            shadowOf(Looper.getMainLooper()).idle()
            main.get().findViewById<View>(R.id.faqItem).performClick()

            val page = shadowOf(main.get()).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, page.action)
            assertEquals("https://cms.parking.example/wp-json/wp/v2/pages/faq?lang=en", page.dataString)
        }
    }
}
