/*
 * A full-width button whose enabled state is written by both setStateLoading (as its inverse) and
 * setButtonEnabled. Both write the same flag, so whichever runs last wins.
 */
package com.evdatec.designsystem.view.mypurchase

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout

/** The Google Pay button; while its payment loads it can't be pressed again. */
class StatefulGPayButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val button = Button(context).apply { text = "Google Pay" }

    init {
        addView(button, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setStateLoading(loading: Boolean) {
        button.isEnabled = !loading
    }

    fun setButtonEnabled(enabled: Boolean) {
        button.isEnabled = enabled
    }

    /**
     * Wraps the lambda so the clicked view is not passed on.
     */
    fun setOnViewClicked(listener: () -> Unit) = button.setOnClickListener { listener() }
}
