package com.evdatec.designsystem.view.mypurchase

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One row of a purchase: its title (the layout's android:text) and, at the end, its value. A
 * locked row is dimmed but still takes clicks, so its screen can say why it is locked.
 */
class PurchaseInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val titleView = TextView(context)
    private val valueView = TextView(context)

    var text: CharSequence?
        get() = valueView.text
        set(value) {
            valueView.text = value
            valueView.visibility = VISIBLE
        }

    var isLocked: Boolean = false
        set(value) {
            field = value
            alpha = if (value) LOCKED_ALPHA else 1f
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).apply {
            titleView.text = getText(0)
            recycle()
        }
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(valueView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun hideValue() {
        valueView.visibility = GONE
    }

    private companion object {
        const val LOCKED_ALPHA = 0.5f
    }
}
