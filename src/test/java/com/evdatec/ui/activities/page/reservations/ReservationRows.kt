package com.evdatec.ui.activities.page.reservations

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.evdatec.R
import com.evdatec.ui.allowLocation
import com.evdatec.ui.laidOutRows
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.mainpage.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Opens the main page's My activity tab and hands its Active page's list to the block. */
fun <T> onActivePage(block: (Activity, RecyclerView) -> T): T =
    onMyActivityPages { main, pages -> block(main, pages.getChildAt(0).findViewById(R.id.recyclerView)) }

/** Opens the main page's My activity tab and hands its pages (Active, History, Waiting list) to the block. */
fun <T> onMyActivityPages(block: (Activity, ViewPager) -> T): T {
    allowLocation()
    val intent = MainActivity.createIntent(RuntimeEnvironment.getApplication())
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().use { main ->
        main.get().findViewById<View>(R.id.navigation_activity).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = main.get().findViewById<ViewGroup>(R.id.content_frame).getChildAt(0) as ViewGroup
        val pages = (0 until tabs.childCount).map { tabs.getChildAt(it) }.first { it is ViewPager } as ViewPager
        block(main.get(), pages)
    }
}

/** Taps a button of a reservation on My activity's Active page and returns the screen it starts. */
fun startedFromReservationRow(carPark: String, buttonId: Int): Intent = onActivePage { main, list ->
    awaitMainThread { rowOf(list, carPark) != null }
    rowOf(list, carPark)!!.findViewById<View>(buttonId).performClick()
    shadowOf(main).nextStartedActivity
}

private fun rowOf(list: RecyclerView, carPark: String): View? =
    list.laidOutRows().firstOrNull { it.findViewById<TextView?>(R.id.carParkName)?.text?.toString() == carPark }
