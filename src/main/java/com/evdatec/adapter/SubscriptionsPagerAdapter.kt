/*
 * Supplies three ViewPager pages of subscriptions: the waiting list as SubscriptionsView2, and the
 * active and history pages as SubscriptionsPageView. Each page is built with the shared
 * PageInteractionListener and tagged with its ActivitiesPage. Page views serve as their own keys,
 * so isViewFromObject compares by identity and destroyItem removes the view. The adapter keeps no
 * reference to a page after creating it.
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
import com.evdatec.ui.activities.page.subscriptions.SubscriptionsPageView
import com.evdatec.ui.activities.page.subscriptions.SubscriptionsView2

class SubscriptionsPagerAdapter(
    private val context: Context,
    private val pageInteractionListener: PageInteractionListener
) : PagerAdapter() {

    private val tabs = arrayOf(
        ActivitiesPage.ACTIVE,
        ActivitiesPage.HISTORY,
        ActivitiesPage.WAITING_LIST
    )

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        val page = view as View
        container.removeView(page)
    }

    override fun getCount() = tabs.size

    /**
     * Titles come from ActivitiesPage.titleForPosition, which createTabView also uses through this
     * method.
     */
    override fun getPageTitle(position: Int) =
        ActivitiesPage.titleForPosition(position, context)

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return when (position) {
            ACTIVE.index -> createPage(context, ACTIVE)
            HISTORY.index -> createPage(context, HISTORY)
            // Positions that match none of the three index values throw instead of creating a
            // page.
            WAITING_LIST.index -> createPage(context, WAITING_LIST)
            else -> throw RuntimeException("Invalid position, not implemented!")
        }.also { container.addView(it as View) }
    }

    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    private fun createPage(context: Context, page: ActivitiesPage): ViewGroup {
        // Any page other than WAITING_LIST gets a SubscriptionsPageView; the tag set afterwards
        // records which ActivitiesPage the view shows.
        return when (page) {
            WAITING_LIST -> SubscriptionsView2(context, page, pageInteractionListener)
            else -> SubscriptionsPageView(context, page, pageInteractionListener)
        }.also { view -> view.tag = page }
    }

    /**
     * Reuses the reservations tab layout and sets only its title text.
     */
    fun createTabView(position: Int): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.reservations_pager_tab_item, null).apply {
                val tvTabTitle = this.findViewById<TextView>(R.id.tv_tab_title)
                tvTabTitle.text = getPageTitle(position)
            }
    }
}
