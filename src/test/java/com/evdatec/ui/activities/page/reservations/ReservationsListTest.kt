package com.evdatec.ui.activities.page.reservations

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.activities.ActivitiesPage
import com.evdatec.R
import com.evdatec.ui.laidOutRows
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
 * My activity's reservations (J19): the ACTIVE page asks for the account's active reservations and
 * lists the ongoing one under "Active" and the later one under "Upcoming". The tabs view that hosts
 * the page is not in the build yet, so a bare activity holds it here.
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

        Robolectric.buildActivity(AppCompatActivity::class.java).setup().use { host ->
            val page = ReservationsLayout(host.get(), ActivitiesPage.ACTIVE, {}, {})
            host.get().setContentView(page)
            val list = page.findViewById<RecyclerView>(R.id.recyclerView)
            awaitMainThread { rowTexts(list).contains("Central Station") }

            assertEquals(
                listOf("Active", "Harbour Front", "Upcoming", "Central Station"),
                rowTexts(list),
            )
        }
    }

    /** The section titles and car park names of the rows laid out, in order. */
    private fun rowTexts(list: RecyclerView): List<String> = list.laidOutRows().mapNotNull { row ->
        (row.findViewById<TextView?>(R.id.sectionTitle) ?: row.findViewById<TextView?>(R.id.carParkName))?.text?.toString()
    }
}
