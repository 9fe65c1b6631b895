/*
 * A reusable row view that reads its styled XML attributes once at construction and applies them
 * to its own text, icon and trailing subtext icon. After that, callers change it through
 * setButtonState, setIcon and setSubtext. setButtonState maps a ButtonState onto three separate
 * effects: clickability with dimming, a loading swap, and the activated flag. The attribute flag
 * for the subtext icon stays in a field, so setSubtext can restore the icon's visibility later.
 */
package com.evdatec.ui.accountpage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.evdatec.R
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.designsystem.view.button.ButtonState
import app.databinding.AccountItemBinding
import androidx.appcompat.content.res.AppCompatResources
class AccountItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Property initializers and init blocks run in source order, so binding exists before init
     * calls applyAttributes.
     */
    private val binding = AccountItemBinding.inflate(LayoutInflater.from(context), this)

    private var showSubtextIcon: Boolean = false
    private var text: String? = null
    private var iconResId: Int? = null
    /**
     * Holds the last state passed to setButtonState and starts as the builder's default.
     */
    private var buttonState = ButtonState.ButtonStateBuilder().build()

    init {
        readStyledAttributes(attrs)
        applyAttributes()
    }

    private fun readStyledAttributes(attrs: AttributeSet?) {
        // Both default style arguments are 0, so values come only from the XML attributes and the
        // theme; the finally block recycles the array even if a getter throws.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.AccountItemView, 0, 0)
        try {
            showSubtextIcon = typedArray.getBoolean(0, false)
            text = typedArray.getString(2)
            // getResourceId returns the -1 default when the attribute is absent, so iconResId is
            // never null here.
            iconResId = typedArray.getResourceId(1, -1)
        } finally {
            typedArray.recycle()
        }
    }

    private fun applyAttributes() {
        with(binding) {
            if (showSubtextIcon) {
                itemSubtextIcon.show()
                itemSubtextIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_account_item_chevron))
            } else {
                itemSubtextIcon.hide()
            }
            // A missing text attribute leaves text null, which shows an empty label.
            itemText.text = text
            // Only positive resource ids are applied; -1 means no icon attribute was set
            iconResId?.takeIf { it > 0 }?.let { resId ->
                itemIcon.setImageDrawable(AppCompatResources.getDrawable(context, resId))
            }
        }
    }

    private fun setButtonActivated(isActivated: Boolean) {
        this.isActivated = isActivated
    }

    private fun setButtonEnabled(isEnabled: Boolean) {
        // This goes through the setClickable override below, so disabling also dims the row.
        isClickable = isEnabled
    }

    private fun setButtonLoading(isLoading: Boolean) {
        with(binding) {
            // isVisible = false means GONE, so while loading the progress bar replaces both the
            // text and the icon in the layout.
            itemText.isVisible = !isLoading
            itemIcon.isVisible = !isLoading
            progressBar.isVisible = isLoading
        }
    }

    /**
     * Android's setOnClickListener calls setClickable(true) on a non-clickable view, so attaching
     * a listener after disabling resets the alpha to 1.
     */
    override fun setClickable(clickable: Boolean) {
        super.setClickable(clickable)

        if (clickable) {
            binding.root.alpha = 1f
        } else {
            binding.root.alpha = 0.5f
        }
    }

    fun setButtonState(state: ButtonState) {
        buttonState = state
        setButtonEnabled(state.isEnabled())
        setButtonLoading(state.isLoading())
        // Runs last and sets the view's activated state; clickability follows isEnabled.
        setButtonActivated(state.isActivated())
    }

    fun setIcon(icon: Int) {
        with(binding) {
            itemIcon.setImageResource(icon)
        }
    }

    fun setSubtext(subtext: String?) {
        with(binding) {
            // Non-empty text swaps the icon's drawable but leaves its visibility alone. For
            // example, with showSubtextIcon true, setSubtext("x") and then setSubtext(null) leaves
            // the icon visible with the subtext drawable, not the chevron.
            if (!subtext.isNullOrEmpty()) {
                itemSubtext.show()
                itemSubtext.text = subtext
                itemSubtextIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_account_item_subtext))
            } else {
                itemSubtext.hide()
                itemSubtextIcon.isVisible = showSubtextIcon
            }
        }
    }
}
