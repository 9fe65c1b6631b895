/*
 * A vertical view that builds a TabLayout over a ViewPager each time it is attached. It uses the
 * subscriptions adapter when the Flow screen key marks a subscription flow, and the reservations
 * adapter otherwise. The key also holds the chosen page: that page sets the pager's first item,
 * and every page change writes it back, so the screen reopens on the same tab. Pages report back
 * through PageInteractionListener. Messages and errors show as long snackbars, and a page action
 * rebuilds everything by running the attach path again.
 */
package app.ui.activities

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.evdatec.adapter.ReservationsPagerAdapter
import com.evdatec.adapter.SubscriptionsPagerAdapter
import com.evdatec.ui.activities.page.MyActivitiesScreen
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import flow.Flow

/**
 * The My activity tab: the active, past and waiting-list reservations in tabs, or the passes
 * and their wait lists when the tab is opened for them. The page shown is kept in the screen key.
 */
class ActivitiesTabsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), PageInteractionListener {

    /**
     * This is read anew on each access. In the layout editor there is no Flow key, so it is null
     * there and the view falls back to the ACTIVE page.
     */
    private val screen: MyActivitiesScreen?
        get() = if (isInEditMode) null else Flow.getKey<MyActivitiesScreen>(context)

    init {
        orientation = VERTICAL
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // onPageAction reruns this method, so the old tabs and pager must go first or a second set
        // would be stacked under them.
        removeAllViews()
        val key = screen
        if (key?.isSubscriptionFlow == true) {
            // This branch needs a non-null key, because the == true test fails on null.
            showTabs(key.activitiesPage, SubscriptionsPagerAdapter(context, this), SubscriptionsPagerAdapter::createTabView)
        } else {
            showTabs(key?.activitiesPage ?: ActivitiesPage.ACTIVE, ReservationsPagerAdapter(context, this), ReservationsPagerAdapter::createTabView)
        }
    }

    private fun <A : PagerAdapter> showTabs(page: ActivitiesPage, adapter: A, tabView: A.(Int) -> View) {
        val tabs = TabLayout(context)
        // Android saves a view's state only when the view has an id, so the pager gets a fresh
        // one.
        val pager = ViewPager(context).apply { id = generateViewId() }
        pager.adapter = adapter
        tabs.setupWithViewPager(pager)
        // setupWithViewPager has just made one tab per adapter page, so the custom views can only
        // be set after it.
        for (position in 0 until adapter.count) {
            tabs.getTabAt(position)?.customView = adapter.tabView(position)
        }
        // The page's index is its tab position; for example, HISTORY has index 1 and opens the
        // second tab.
        pager.currentItem = page.index
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The position maps back to the enum by order, so position 2 stores WAITING_LIST.
                screen?.activitiesPage = ActivitiesPage.entries[position]
            }
        })
        addView(tabs, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // A height of 0 with weight 1 makes the pager fill all the height left under the tabs.
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    override fun onPageSelected(messageRes: Int) = showMessage(messageRes)

    /** A page changed an account's passes: the pages are built again from fresh data. */
    override fun onPageAction(accountId: Int) {
        onAttachedToWindow()
    }

    override fun showMessage(messageRes: Int) {
        Snackbar.make(this, messageRes, Snackbar.LENGTH_LONG).show()
    }

    override fun showError(message: String) {
        Snackbar.make(this, message, Snackbar.LENGTH_LONG).show()
    }
}
