package com.evdatec.designsystem.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.evdatec.R

/** "More" or "Less": each press flips between the two and tells the listener which it now is. */
class ExpandButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    interface Listener {
        fun onExpanded()
        fun onCollapsed()
    }

    private var listener: Listener? = null
    private var expanded = false

    init {
        setText(R.string.expand_more)
        setOnClickListener { onClick(it) }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /** Flips the state; the view pressed may be the button or the row that holds it. */
    @Suppress("UNUSED_PARAMETER")
    fun onClick(view: View) {
        expanded = !expanded
        setText(if (expanded) R.string.expand_less else R.string.expand_more)
        if (expanded) listener?.onExpanded() else listener?.onCollapsed()
    }
}
