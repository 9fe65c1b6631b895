/*
 * Supplies the three pages of a ViewPager: active and history as ReservationsLayout views, and the
 * waiting list as WaitingListView2. Each page view is added to the container and returned as its
 * own key, so isViewFromObject compares by identity and destroyItem only removes that view.
 * Created ReservationsLayout pages are kept in pageViews, so the history refresh callback given to
 * every layout can reach the history page. Page selections made inside a layout are forwarded to
 * the PageInteractionListener.
 */
package com.evdatec.adapter

import app.ui.activities.ActivitiesPage
import app.ui.activities.ActivitiesPage.ACTIVE
import app.ui.activities.ActivitiesPage.HISTORY
import app.ui.activities.ActivitiesPage.WAITING_LIST
import app.ui.activities.PageInteractionListener
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.evdatec.R
import com.evdatec.ui.activities.page.reservations.ReservationsLayout
import com.evdatec.ui.activities.page.waitinglist.WaitingListView2
import java.util.HashMap

class ReservationsPagerAdapter(
    private val context: Context,
    private val pageInteractionListener: PageInteractionListener
) : PagerAdapter() {

    private val tabs = arrayOf(
        ActivitiesPage.ACTIVE,
        ActivitiesPage.HISTORY,
        ActivitiesPage.WAITING_LIST
    )

    /**
     * Holds the latest layout created for each page; entries stay after destroyItem and are
     * replaced when that page is created again.
     */
    private val pageViews = HashMap<ActivitiesPage, ReservationsLayout>()

    /**
     * The safe call makes this a no-op while the history page has not been created.
     */
    private val onHistoryRefresh: () -> Unit = { pageViews[HISTORY]?.onAddVehicleRequested() }

    private val onPageSelected: (Int) -> Unit = { pageId: Int ->
        pageInteractionListener.onPageSelected(pageId)
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        val page = view as View
        container.removeView(page)
    }

    override fun getCount() = tabs.size

    /**
     * Positions that match none of the three pages' index values throw.
     */
    override fun getPageTitle(position: Int) = when (position) {
        ACTIVE.index -> context.resources.getString(ACTIVE.titleRes)
        HISTORY.index -> context.resources.getString(HISTORY.titleRes)
        WAITING_LIST.index -> context.resources.getString(WAITING_LIST.titleRes)
        else -> throw RuntimeException("Invalid position, not implemented!")
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return when (position) {
            ACTIVE.index -> createPage(context, ACTIVE)
            HISTORY.index -> createPage(context, HISTORY)
            // Built with only the context and never stored in pageViews, so neither layout
            // callback reaches it.
            WAITING_LIST.index -> WaitingListView2(context)
            else -> throw RuntimeException("Invalid position, not implemented!")
        }.also { container.addView(it as View) }
    }

    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    private fun createPage(
        context: Context,
        page: ActivitiesPage
    ): ViewGroup {
        val view = ReservationsLayout(context, page, onHistoryRefresh, onPageSelected)
        view.tag = page
        pageViews[page] = view
        return view
    }

    /**
     * Inflated without a parent and titled through getPageTitle, so an unsupported position throws
     * here as well.
     */
    fun createTabView(position: Int): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.reservations_pager_tab_item, null).apply {
                val tvTabTitle = this.findViewById<TextView>(R.id.tv_tab_title)
                tvTabTitle.text = getPageTitle(position)
            }
    }
}
