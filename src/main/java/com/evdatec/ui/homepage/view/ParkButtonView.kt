/*
 * A clickable vertical panel that stacks a title, a car park name and a spinner. The title is read
 * once from the android:text attribute, and the name is set later. showLoading and hideLoading
 * change the spinner and the panel's enabled state together, so taps do not reach the click
 * listener while the spinner shows.
 */
package com.evdatec.ui.homepage.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.evdatec.R

/** A home page action (park now, park again) with the car park it applies to, and a loader. */
class ParkButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val title = TextView(context).apply { textSize = 16f }
    private val locationName = TextView(context)
    private val progress = ProgressBar(context).apply { visibility = View.GONE }

    init {
        orientation = VERTICAL
        isClickable = true
        setBackgroundResource(R.drawable.park_button)
        // Index 0 refers to android.R.attr.text, the only attribute requested. recycle frees the
        // TypedArray after the read, so it must come last.
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).apply {
            title.text = getText(0)
            recycle()
        }
        addView(title)
        addView(locationName)
        addView(progress)
    }

    fun setLocationName(name: String) {
        locationName.text = name
    }

    fun setOnButtonClickListener(listener: (View) -> Unit) = setOnClickListener(listener)

    fun showLoading() {
        progress.visibility = View.VISIBLE
        isEnabled = false
    }

    fun hideLoading() {
        progress.visibility = View.GONE
        isEnabled = true
    }
}
