package com.evdatec.core.extensions

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

@JvmName("showViewOf")
fun show(view: View) = view.show()

@JvmName("hideViewOf")
fun hide(view: View) = view.hide()

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

// The same as show() and hide(), under the names some screens use.
fun View.showView() = show()

fun View.hideView() = hide()

fun View.enableView() {
    isEnabled = true
}

fun View.disableView() {
    isEnabled = false
}

/** Hides the soft keyboard that this view's activity shows. */
fun View.hideKeyboard(activity: android.app.Activity) = utils.NetworkUtils.KeyboardUtils.hideKeyboard(activity)

fun View.visible() = show()

fun View.gone() = hide()

fun View.isVisible(): Boolean = visibility == View.VISIBLE

/** Hides the keyboard that the field opened. */
fun hideKeyboard(view: View, context: android.content.Context) = utils.NetworkUtils.KeyboardUtils.hideKeyboard(view, context)

/** Puts the icon before the text. */
fun android.widget.TextView.setDrawable(@androidx.annotation.DrawableRes icon: Int) =
    setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)

fun android.widget.TextView.clearDrawable() = setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)

/** Enables or disables a control, as a setting of the screen turns it on or off. */
fun setEnabledState(view: View, enabled: Boolean) {
    view.isEnabled = enabled
}
