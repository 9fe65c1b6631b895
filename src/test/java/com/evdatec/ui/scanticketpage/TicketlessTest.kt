/*
 * Opens the same car-park link twice, each time through a new MainActivity, and reads the
 * direction extra of the TicketlessSuccessActivity that each run starts. Sign-in and the location
 * grant come first. The two calls must stay in order, because the second result depends on the
 * session the first one opened.
 */
package com.evdatec.ui.scanticketpage

import android.content.Intent
import android.net.Uri
import com.evdatec.ui.allowLocation
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.login.signInWithStandInAccount
import com.evdatec.ui.mainpage.MainActivity
import com.evdatec.ui.scanticketpage.ticketless.TicketlessSuccessActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Ticketless parking: the car park's link, resolved through the manifest, opens the main page on the Scan ticket tab, which
 * opens a ticketless session there (entry); the same link again closes it (exit).
 */
@RunWith(RobolectricTestRunner::class)
class TicketlessTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun theCarParksLinkEntersAndThenExits() {
        signInWithStandInAccount()
        allowLocation()

        assertEquals("entry", passageOpenedByTheLink())
        assertEquals("exit", passageOpenedByTheLink())
    }

    private fun passageOpenedByTheLink(): String? {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://parking.example/ticketless/10"))
        // Resolving through the package manager makes the manifest's intent filter part of what is
        // tested; the !! throws if nothing handles the link.
        val screen = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(MainActivity::class.java.name, screen.name)
        return Robolectric.buildActivity(MainActivity::class.java, link.setClassName(screen.packageName, screen.name)).setup().use { main ->
            var success: Intent? = null
            awaitMainThread {
                // Each poll drains the intents started so far and keeps the first one aimed at the
                // success screen; any others are dropped.
                success = generateSequence { shadowOf(main.get()).nextStartedActivity }
                    .firstOrNull { it.component?.className == TicketlessSuccessActivity::class.java.name }
                success != null
            }
            success?.getStringExtra(DIRECTION)
        }
    }

    private companion object {
        const val DIRECTION = "extra_direction"
    }
}
