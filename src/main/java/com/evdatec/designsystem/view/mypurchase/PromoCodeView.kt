/*
 * Lays out a title, a code field, an Apply button and a message line. The field and button show
 * only while expanded, and tapping the collapsed title expands them and tells the listener. Apply
 * passes the raw field text to the listener. The screen then drives the view through showLoading,
 * showError, showSuccess or showDiscount, and setResetState reopens the field for another code.
 * The expanded flag decides which title is shown, so the title setters read it before writing.
 */
package com.evdatec.designsystem.view.mypurchase

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.evdatec.R

/**
 * A promo code entry: its title opens the field, Apply hands the code to the screen, and the
 * screen shows the outcome (loading, error, or the code accepted) under it.
 */
class PromoCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    interface PromoCodeListener {
        fun onApplyButtonClicked(promoCode: String)
        fun onExpanded()
        fun onResetButtonClicked()
    }

    private val titleView = TextView(context)
    private val codeField = EditText(context).apply { setHint(R.string.promo_code_hint) }
    private val applyButton = Button(context).apply { setText(R.string.promo_code_apply) }
    private val messageView = TextView(context)
    private var listener: PromoCodeListener? = null
    /**
     * The default collapsed title. The expanded title has none and falls back to this one until
     * setTitleExpanded is called.
     */
    private var titleCollapsed: CharSequence? = context.getText(R.string.promo_code_add)
    private var titleExpanded: CharSequence? = null
    private var successTitle: CharSequence? = null
    private var expanded = false

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(codeField)
        addView(applyButton)
        addView(messageView)
        setExpanded(false)
        // A tap on an already expanded title does nothing; collapsing happens only through
        // collapse or setContentVisible.
        titleView.setOnClickListener {
            if (!expanded) {
                setExpanded(true)
                listener?.onExpanded()
            }
        }
        applyButton.setOnClickListener { listener?.onApplyButtonClicked(codeField.text.toString()) }
    }

    fun setButtonClickListener(listener: PromoCodeListener) {
        this.listener = listener
    }

    fun setTitleCollapsed(@StringRes title: Int) {
        titleCollapsed = context.getText(title)
        if (!expanded) titleView.text = titleCollapsed
    }

    fun setTitleExpanded(@StringRes title: Int) {
        titleExpanded = context.getText(title)
        if (expanded) titleView.text = titleExpanded
    }

    fun setHint(@StringRes hint: Int) = codeField.setHint(hint)

    fun setSuccessTitle(@StringRes title: Int) {
        successTitle = context.getText(title)
    }

    fun configure(@DrawableRes successIconRes: Int) {
        messageView.setCompoundDrawablesWithIntrinsicBounds(successIconRes, 0, 0, 0)
    }

    fun setSubmitEnabled(enabled: Boolean) {
        applyButton.isEnabled = enabled
    }

    /**
     * Clears any old message. The button stays off until a later call such as showError,
     * setLoading(false) or setResetState turns it on.
     */
    fun showLoading() {
        applyButton.isEnabled = false
        messageView.text = null
    }

    fun showError(message: String) {
        applyButton.isEnabled = true
        messageView.text = message
    }

    /**
     * Locks the field and sets the success title as showSuccess does. It then replaces the message
     * with the resource formatted with the code as its argument.
     */
    fun showErrorWithTitle(@StringRes message: Int, promoCode: String) {
        showSuccess(promoCode)
        messageView.text = context.getString(message, promoCode)
    }

    fun showSuccess(promoCode: String) {
        setExpanded(true)
        codeField.setText(promoCode)
        codeField.isEnabled = false
        applyButton.isEnabled = false
        // Without a success title, the current title is kept.
        titleView.text = successTitle ?: titleView.text
        messageView.text = promoCode
    }

    /** A code that was accepted, with what it takes off the price. */
    fun showDiscount(discount: String) {
        codeField.isEnabled = false
        applyButton.isEnabled = false
        messageView.text = discount
    }

    fun setLoading(loading: Boolean) {
        applyButton.isEnabled = !loading
    }

    fun setContentVisible(visible: Boolean) = setExpanded(visible)

    /**
     * Also turns the field and button back on, so calling it after showSuccess or showDiscount
     * lifts their lock.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        titleView.isEnabled = enabled
        codeField.isEnabled = enabled
        applyButton.isEnabled = enabled
    }

    fun enable() = setEnabled(true)

    fun disable() = setEnabled(false)

    fun collapse(animate: Boolean) = setExpanded(false)

    fun reset(allowInput: Boolean) = setResetState(allowInput)

    /** Empties the field for a new code, and focuses it when asked. */
    fun setResetState(setFocus: Boolean) {
        codeField.isEnabled = true
        codeField.text = null
        applyButton.isEnabled = true
        messageView.text = null
        if (setFocus) codeField.requestFocus()
    }

    /**
     * Only the field and button change visibility; the message line stays in both states. Example:
     * with no expanded title set, expanding keeps the collapsed title's text.
     */
    private fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        val visibility = if (expanded) VISIBLE else GONE
        codeField.visibility = visibility
        applyButton.visibility = visibility
        titleView.text = if (expanded) titleExpanded ?: titleCollapsed else titleCollapsed
    }
}
