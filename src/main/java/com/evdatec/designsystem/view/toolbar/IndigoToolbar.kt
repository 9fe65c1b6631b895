/*
 * Stacks a centred title and three image buttons in a FrameLayout: back at the start edge, and
 * both close and a configurable end button at the end edge. Each button starts hidden and appears
 * only through its visibility setter. The clear-named methods are aliases that act on the end
 * button.
 */
package com.evdatec.designsystem.view.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.evdatec.R

/**
 * The app's toolbar: a centred title, a back button at the start, and a close or action button
 * at the end.
 */
class IndigoToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val title = TextView(context).apply { textSize = 18f }
    private val backButton = ImageButton(context).apply {
        setImageResource(R.drawable.ic_toolbar_back)
        contentDescription = context.getString(R.string.toolbar_back)
        visibility = View.GONE
    }
    private val closeButton = ImageButton(context).apply {
        setImageResource(R.drawable.ic_toolbar_close)
        contentDescription = context.getString(R.string.toolbar_close)
        visibility = View.GONE
    }
    /**
     * Has no image or description until setEndButtonIcon. It is added after the close button, so
     * when both are visible it is drawn over it.
     */
    private val endButton = ImageButton(context).apply { visibility = View.GONE }

    init {
        addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(backButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.CENTER_VERTICAL))
        addView(closeButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
        addView(endButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    // Screens set the title and the back button both through these properties and through the
    // functions below.
    var toolbarTitle: String
        get() = title.text.toString()
        /**
         * A property setter named setToolbarTitle would clash on the JVM with the function of that
         * name, so it is renamed and simply calls the function.
         */
        @JvmName("updateToolbarTitle") set(value) = setToolbarTitle(value)

    var backButtonVisibility: Boolean
        get() = backButton.visibility == View.VISIBLE
        /**
         * Renamed for the same reason as the title setter; the getter counts only VISIBLE as
         * shown.
         */
        @JvmName("updateBackButtonVisibility") set(value) = setBackButtonVisibility(value)

    fun setToolbarTitle(text: String) {
        title.text = text
    }

    fun setBackButtonVisibility(showBackButton: Boolean) {
        backButton.visibility = if (showBackButton) View.VISIBLE else View.GONE
    }

    /**
     * The listener receives the back button itself as its view.
     */
    fun setOnBackButtonClickListener(listener: (View) -> Unit) = backButton.setOnClickListener(listener)

    fun setCloseButtonVisibility(visible: Boolean) {
        closeButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOnCloseButtonClickListener(listener: (View) -> Unit) = closeButton.setOnClickListener(listener)

    /** The end button, where a screen uses it to clear its input. */
    fun setClearButtonVisibility(visible: Boolean) = setEndButtonVisibility(visible)

    fun setOnClearButtonClickListener(listener: (View) -> Unit) = setOnEndButtonClickListener(listener)

    fun setEndButtonVisibility(visible: Boolean) {
        endButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setEndButtonIcon(@DrawableRes icon: Int) = endButton.setImageResource(icon)

    fun setOnEndButtonClickListener(listener: (View) -> Unit) = endButton.setOnClickListener(listener)

    /**
     * Enabling does not show the button; setEndButtonVisibility does that separately.
     */
    fun enableEndButton() {
        endButton.isEnabled = true
    }

    fun disableEndButton() {
        endButton.isEnabled = false
    }

    /**
     * The clear aliases toggle the same end button, so a clear call also affects any action placed
     * there with setEndButtonIcon.
     */
    fun enableClearButton() = enableEndButton()

    fun disableClearButton() = disableEndButton()
}
