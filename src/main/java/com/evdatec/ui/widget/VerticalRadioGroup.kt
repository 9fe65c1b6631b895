package com.evdatec.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children

/**
 * Options stacked one above the other, at most one of them checked. A tap on an option is reported
 * to the listener, which checks it through select.
 */
class VerticalRadioGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    interface OnOptionClickListener {
        fun onClick(v: View?)
    }

    init {
        orientation = VERTICAL
    }

    fun setOnClickListener(listener: OnOptionClickListener) {
        children.forEach { option -> option.setOnClickListener { listener.onClick(it) } }
    }

    /** Checks the option with this id and unchecks the others. */
    fun select(id: Int) {
        children.filterIsInstance<VerticalRadioButton>().forEach { it.isChecked = it.id == id }
    }

    fun deselect(id: Int) {
        findViewById<VerticalRadioButton>(id)?.isChecked = false
    }
}
