/*
 * Wraps a CheckBox and an error line in a vertical layout. Text, link handling and check changes
 * go straight to the inner box, while setError and clearError only show or hide the line below it.
 */
package com.evdatec.designsystem.view.checkbox

import android.content.Context
import android.text.method.MovementMethod
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes

/** A check box with its text, which may hold links, and an error under it. */
class CheckboxField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val checkBox = CheckBox(context)
    /**
     * Starts hidden, so the field takes no room for an error until setError gives it one.
     */
    private val errorView = TextView(context).apply {
        setTextColor(ERROR_COLOR)
        visibility = GONE
    }

    init {
        orientation = VERTICAL
        addView(checkBox)
        addView(errorView)
    }

    fun isChecked(): Boolean = checkBox.isChecked

    fun setText(text: CharSequence) {
        checkBox.text = text
    }

    /**
     * Taps on clickable spans in the text reach those spans only when the box has a movement
     * method such as link handling.
     */
    fun setMovementMethod(movementMethod: MovementMethod) {
        checkBox.movementMethod = movementMethod
    }

    fun setOnCheckChangedListener(listener: (CompoundButton, Boolean) -> Unit) {
        checkBox.setOnCheckedChangeListener(listener)
    }

    /** Shows the error of the string resource, or none. */
    fun setError(@StringRes error: Int?) {
        if (error == null) clearError() else {
            errorView.setText(error)
            errorView.visibility = VISIBLE
        }
    }

    /**
     * Hides the line but keeps its old text, which the next setError replaces.
     */
    fun clearError() {
        errorView.visibility = GONE
    }

    private companion object {
        /**
         * The literal is beyond Int range, so Kotlin types it as Long. toInt keeps the same 32
         * ARGB bits that setTextColor expects.
         */
        const val ERROR_COLOR = 0xFFB00020.toInt()
    }
}
