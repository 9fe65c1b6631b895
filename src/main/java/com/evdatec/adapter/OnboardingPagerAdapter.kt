/*
 * Each page view is built when the pager asks for it, added to the container and returned as the
 * page's key. So isViewFromObject compares by identity and destroyItem removes that same view.
 * Only the last page gets the view with buttons and its listener.
 */
package com.evdatec.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.evdatec.ui.onboarding.OnboardingPage
import com.evdatec.ui.onboarding.OnboardingPageListener
import com.evdatec.ui.onboarding.OnboardingPageView
import com.evdatec.ui.onboarding.OnboardingTextPageView

/**
 * The onboarding pages: a picture and text each, and on the last page the buttons to sign up
 * ([AdapterCallbacks.onItemsChanged]) and to log in ([AdapterCallbacks.onEmpty]).
 */
class OnboardingPagerAdapter(
    private val context: Context,
    private val pages: Array<OnboardingPage>,
    private val callbacks: AdapterCallbacks,
) : PagerAdapter() {

    override fun getCount() = pages.size

    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pages[position]
        // With four pages, positions 0 to 2 get the text-only view and position 3 gets the one
        // with buttons.
        val view = if (position == pages.size - 1) {
            OnboardingPageView(context).apply {
                bind(page, object : OnboardingPageListener {
                    override fun onContinueClicked() = callbacks.onItemsChanged()

                    override fun onSecondaryButtonClicked() = callbacks.onEmpty()
                })
            }
        } else {
            OnboardingTextPageView(context).apply { bind(page) }
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
}
