/*
 * A FrameLayout that stacks a full-width Button with a ProgressBar centred over it; subclasses
 * only pass other background and text colours. The layout's attributes go to both the frame and
 * the inner button, so the button takes its text and style from XML. setButtonState drives both
 * children: loading disables the button and shows the spinner.
 */
package com.evdatec.designsystem.view.button

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * The app's main button: a labelled button that shows progress instead of its label while its
 * action runs. The other buttons are the same with other colours.
 */
open class PrimaryButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    background: Int = 0xFF0D47A1.toInt(),
    private val textColor: Int = 0xFFFFFFFF.toInt(),
) : FrameLayout(context, attrs) {

    private val button = Button(context, attrs).apply {
        // The attributes carry the XML id, so without clearing it the inner button would share the
        // frame's id.
        id = View.NO_ID
        // The layout's visibility is the frame's, not the button's.
        visibility = View.VISIBLE
        // The first matching entry wins, so the disabled state must come first: a disabled button
        // is grey, and the empty set matches every other state.
        backgroundTintList = ColorStateList(
            arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
            intArrayOf(0xFFBDBDBD.toInt(), background),
        )
        setTextColor(textColor)
    }
    /**
     * Hidden until a state with loading set arrives.
     */
    private val progress = ProgressBar(context).apply { visibility = View.GONE }

    init {
        addView(button, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Added after the button, so it is drawn on top of it.
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setText(text: CharSequence) {
        button.text = text
    }

    fun setText(@androidx.annotation.StringRes text: Int) {
        button.setText(text)
    }

    /**
     * Touches only enabled; a later setButtonState recomputes it and overrides this.
     */
    fun setButtonEnabled(enabled: Boolean) {
        button.isEnabled = enabled
    }

    fun setButtonState(state: ButtonState) {
        // Enabled true, activated true and loading true gives a disabled button, so repeated taps
        // are ignored while the action runs.
        button.isEnabled = state.isEnabled && state.isActivated && !state.isLoading
        // A transparent label keeps the button's size, so hiding the text does not make the layout
        // jump.
        button.setTextColor(if (state.isTextVisible) textColor else Color.TRANSPARENT)
        progress.visibility = if (state.isLoading) View.VISIBLE else View.GONE
    }

    /**
     * The listener goes on the inner button, so it does not fire while that button is disabled.
     */
    fun setOnButtonClickListener(listener: (View) -> Unit) = button.setOnClickListener(listener)
}
