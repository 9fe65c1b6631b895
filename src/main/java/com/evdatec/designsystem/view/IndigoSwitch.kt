package com.evdatec.designsystem.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/** The app's switch: it reports each change of its checked state to one listener. */
class IndigoSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SwitchCompat(context, attrs) {

    interface OnCheckedChangeListener {
        fun onCheckedChanged(checked: Boolean)
    }

    fun setListener(listener: OnCheckedChangeListener?) {
        setOnCheckedChangeListener { _, checked -> listener?.onCheckedChanged(checked) }
    }
}
