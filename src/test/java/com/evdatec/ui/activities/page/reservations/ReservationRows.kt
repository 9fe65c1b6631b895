package com.evdatec.ui.activities.page.reservations

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.activities.ActivitiesPage
import com.evdatec.R
import com.evdatec.ui.laidOutRows
import com.evdatec.ui.login.awaitMainThread
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Taps a button of a reservation on My activity's active page (held by a bare activity until the
 * tabs view is in the build) and returns the screen it starts.
 */
fun startedFromReservationRow(carPark: String, buttonId: Int): Intent =
    Robolectric.buildActivity(AppCompatActivity::class.java).setup().use { host ->
        val page = ReservationsLayout(host.get(), ActivitiesPage.ACTIVE, {}, {})
        host.get().setContentView(page)
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        awaitMainThread { rowOf(list, carPark) != null }
        rowOf(list, carPark)!!.findViewById<View>(buttonId).performClick()
        shadowOf(host.get()).nextStartedActivity
    }

private fun rowOf(list: RecyclerView, carPark: String): View? =
    list.laidOutRows().firstOrNull { it.findViewById<TextView?>(R.id.carParkName)?.text?.toString() == carPark }
