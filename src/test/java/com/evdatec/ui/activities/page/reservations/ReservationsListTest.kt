package com.evdatec.ui.activities.page.reservations

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.R
import com.evdatec.ui.laidOutRows
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.login.signInWithStandInAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * My activity's reservations: the ACTIVE page asks for the account's active reservations and
 * lists the ongoing one under "Active" and the later one under "Upcoming", from the main page's tab.
 */
@RunWith(RobolectricTestRunner::class)
class ReservationsListTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun theActivePageListsOngoingAndUpcomingReservationsInTheirSections() {
        signInWithStandInAccount()

        onActivePage { _, list ->
            awaitMainThread { rowTexts(list).contains("Central Station") }

            assertEquals(
                listOf("Active", "Harbour Front", "Upcoming", "Central Station"),
                // another test's purchase may add an active row at Harbour Front
                rowTexts(list).distinct(),
            )
        }
    }

    @Test
    fun theActivePageListsItsReservationsAgainWhenItIsAttachedAgain() {
        signInWithStandInAccount()

        onMyActivityPages { _, pages ->
            val page = pages.getChildAt(0) as ViewGroup
            awaitMainThread { rowTexts(page.findViewById(R.id.recyclerView)).contains("Central Station") }
            pages.removeView(page)
            pages.addView(page)

            // one copy of the page's content, whose list is filled again
            assertEquals(1, page.childCount)
            val list = page.getChildAt(0).findViewById<RecyclerView>(R.id.recyclerView)
            awaitMainThread { rowTexts(list).contains("Central Station") }
            assertTrue(rowTexts(list).contains("Central Station"))
        }
    }

    /** The section titles and car park names of the rows laid out, in order. */
    private fun rowTexts(list: RecyclerView): List<String> = list.laidOutRows().mapNotNull { row ->
        (row.findViewById<TextView?>(R.id.sectionTitle) ?: row.findViewById<TextView?>(R.id.carParkName))?.text?.toString()
    }
}
