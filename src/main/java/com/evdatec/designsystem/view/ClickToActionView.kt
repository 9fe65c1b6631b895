/*
 * A vertical LinearLayout that holds a row above an error line. The row has the value text
 * stretched by weight and the chevron at its end, and the error line takes space only while an
 * error is set. The whole view is the click target, and the listener lambda never sees the clicked
 * View.
 */
package com.evdatec.designsystem.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evdatec.R

/** A form row showing a value, with a chevron: tapping it opens where the value is chosen. */
class ClickToActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val valueView = TextView(context)
    /**
     * The error colour is set once here and is never changed by setTextColor.
     */
    private val errorView = TextView(context).apply { setTextColor(context.getColor(R.color.color_error)) }
    private val iconView = ImageView(context).apply { setImageResource(R.drawable.ic_account_item_chevron) }

    var text: CharSequence
        get() = valueView.text
        set(value) {
            valueView.text = value
        }

    init {
        orientation = VERTICAL
        val row = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        // Width 0 with weight 1 gives the text all the space the chevron leaves, so a long value
        // cannot push the chevron out of the row.
        row.addView(valueView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        row.addView(iconView)
        addView(row)
        addView(errorView)
        // Starts with the error line GONE, so an unset error takes no height.
        setError(null)
    }

    fun setError(error: String?) {
        errorView.text = error
        // Only null hides the line; an empty string still shows an empty, visible error line.
        errorView.visibility = if (error == null) GONE else VISIBLE
    }

    fun setTextColor(color: Int) = valueView.setTextColor(color)

    fun setIconColor(color: Int) = iconView.setColorFilter(color)

    /**
     * Sets the listener on the whole view, replacing any listener set earlier.
     */
    fun setOnClickToActionListener(listener: () -> Unit) = setOnClickListener { listener() }
}
