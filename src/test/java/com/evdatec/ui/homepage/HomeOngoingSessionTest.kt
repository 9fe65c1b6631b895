package com.evdatec.ui.homepage

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.ui.activities.page.extend.ExtendParkingActivity
import com.evdatec.ui.firstView
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.login.signInWithStandInAccount
import com.evdatec.ui.mainpage.MainActivity
import com.evdatec.ui.textsOf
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
 * The Home tab signed in: the account's ongoing session shows with the time it has left, its
 * details open from it, and its extension opens from there.
 */
@RunWith(RobolectricTestRunner::class)
class HomeOngoingSessionTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun theOngoingSessionShowsItsTimeLeftAndOpensItsExtension() {
        onOngoingSession { main, collapsed ->
            // the time left is what remains until the session's end, to the second
            val (hours, minutes, seconds) = textsOf(collapsed).first { ':' in it }.split(':').map { it.toLong() }
            val end = Indigo.getAppServices().ongoingSessionManager().getCurrentReservation()!!.endDateTime.toMillis()
            assertEquals((end - System.currentTimeMillis()) / 1000.0, hours * 3600.0 + minutes * 60 + seconds, 5.0)

            collapsed.performClick()
            val expanded = main.findViewById<View>(R.id.ongoingSessionExpandedView)
            val details = textsOf(expanded).first { it.startsWith("Harbour Front") }.lines()
            // its times as the other screens show them, not the service's ISO text
            assertTrue(details[1], Regex("[A-Z][a-z]{2} \\d+, \\d+:\\d{2}( [AP]M)? – [A-Z][a-z]{2} \\d+, \\d+:\\d{2}( [AP]M)?").matches(details[1]))
            labelled(expanded, main.getString(R.string.home_session_extend)).performClick()
            assertEquals(ExtendParkingActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        }
    }

    @Test
    fun theSessionsTimeStopsOnceHomeIsLeft() {
        onOngoingSession { main, collapsed ->
            main.findViewById<View>(R.id.navigation_my_account).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val shownOnLeaving = textsOf(collapsed)

            val later = System.currentTimeMillis() + 2_500
            awaitMainThread { System.currentTimeMillis() > later }
            assertEquals(shownOnLeaving, textsOf(collapsed))
        }
    }

    /** Signs in, opens the main page and hands it and Home's ongoing session, once its time shows, to the block. */
    private fun onOngoingSession(block: (MainActivity, View) -> Unit) {
        signInWithStandInAccount()
        Robolectric.buildActivity(MainActivity::class.java).setup().use { main ->
            val collapsed = main.get().findViewById<View>(R.id.ongoingSessionCollapsedView)
            awaitMainThread { collapsed.visibility == View.VISIBLE && textsOf(collapsed).any { ':' in it } }
            block(main.get(), collapsed)
        }
    }

    private fun labelled(view: View, label: String): View =
        generateSequence(firstView(view) { it is TextView && it.text == label }) { it.parent as? View }.first { it.isClickable }
}
