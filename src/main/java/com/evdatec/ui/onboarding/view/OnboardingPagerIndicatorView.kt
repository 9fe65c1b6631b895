/*
 * Shows a row of equal-sized dots, one child per page, and marks the current one through each
 * dot's selected state. createIndicators must run before selectIndicator, because selectIndicator
 * only touches children that already exist.
 */
package com.evdatec.ui.onboarding.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.evdatec.R

/** One dot per onboarding page; the dot of the page shown is highlighted. */
class OnboardingPagerIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    fun createIndicators(count: Int) {
        removeAllViews()
        val size = resources.getDimensionPixelSize(R.dimen.onboarding_indicator_size)
        // Each dot gets half its size as start and end margin, so a 16px dot leaves 8 + 8 = 16px
        // between neighbours.
        repeat(count) {
            addView(View(context).apply { setBackgroundResource(R.drawable.onboarding_indicator) },
                LayoutParams(size, size).apply { marginStart = size / 2; marginEnd = size / 2 })
        }
        // Rebuilding always resets the highlight to the first dot.
        selectIndicator(0)
    }

    fun selectIndicator(position: Int) {
        for (index in 0 until childCount) {
            // An out-of-range position, such as -1, leaves every dot unselected.
            getChildAt(index).isSelected = index == position
        }
    }
}
