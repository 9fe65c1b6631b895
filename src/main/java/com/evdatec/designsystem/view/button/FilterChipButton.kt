package com.evdatec.designsystem.view.button

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evdatec.R

/** A chip for an applied filter: its name and, when it can be cleared, a clear icon. */
class FilterChipButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val textView = TextView(context)
    private val clearIcon = ImageView(context).apply {
        setImageResource(R.drawable.ic_close_circle)
        contentDescription = context.getString(R.string.filter_chip_clear)
        visibility = GONE
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
        addView(textView)
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).apply { textView.text = getText(0); recycle() }
        addView(clearIcon, LayoutParams((24 * resources.displayMetrics.density).toInt(), (24 * resources.displayMetrics.density).toInt()))
    }

    fun setSelectedText(text: String) {
        textView.text = text
    }

    /** Back to no selection: no text and no clear icon. */
    fun reset() {
        textView.text = ""
        setHasClear(false)
    }

    fun setHasClear(hasClear: Boolean) {
        clearIcon.visibility = if (hasClear) VISIBLE else GONE
    }

    fun setOnClearListener(listener: () -> Unit) {
        clearIcon.setOnClickListener { listener() }
    }

    /** Pressing the chip calls the first, clearing it the second. */
    fun setCallbacks(onClick: () -> Unit, onClear: () -> Unit) {
        setOnClearListener(onClear)
        setOnClickListener { onClick() }
    }

    fun setActions(onClick: () -> Unit, onDateRetry: () -> Unit) = setCallbacks(onClick, onDateRetry)
}
