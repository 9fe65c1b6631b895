package com.evdatec.ui.activities.page.reservations

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.R
import com.evdatec.ui.laidOutRows
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.login.signInWithStandInAccount
import org.junit.After
import org.junit.Assert.assertEquals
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

    /** The section titles and car park names of the rows laid out, in order. */
    private fun rowTexts(list: RecyclerView): List<String> = list.laidOutRows().mapNotNull { row ->
        (row.findViewById<TextView?>(R.id.sectionTitle) ?: row.findViewById<TextView?>(R.id.carParkName))?.text?.toString()
    }
}
