/*
 * Draws one onboarding page from an OnboardingPage: an image, a title and subtitle joined into one
 * styled text, and two buttons whose clicks go to the listener given to bind. The layout is
 * inflated once at construction; bind fills it in.
 */
package com.evdatec.ui.onboarding

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.evdatec.R
import com.evdatec.core.extensions.applyTextStyle
import app.databinding.ActionPanelBinding

class OnboardingPageView constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var listener: OnboardingPageListener? = null
    private var binding: ActionPanelBinding? = null

    init {
        initBinding()
    }

    private fun initBinding() {
        binding = ActionPanelBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun setupTitle(@StringRes title: Int?, @StringRes subTitle: Int?) {
        // Both ids are needed; if either is null, the text keeps its earlier content. A title "A"
        // and a subtitle "B" give "AB", with the title string and title colour passed to
        // applyTextStyle.
        if (title != null && subTitle != null) {
            val titleStr = context.getString(title)
            val subtitleStr = context.getString(subTitle)
            val text = SpannableString(titleStr + subtitleStr)
            binding?.text?.let {
                it.text = text.applyTextStyle(it.context, R.color.onboarding_title_text, titleStr)
            }
        }
    }

    private fun setupButtons() {
        binding?.let {
            it.transparentButton.setOnButtonClickListener {
                // The listener is read when the button is clicked, not when it is wired, so the
                // most recent bind's listener receives the click.
                listener?.onContinueClicked()
            }
            it.secondaryButton.setOnButtonClickListener {
                listener?.onSecondaryButtonClicked()
            }
        }
    }

    private fun setupLayoutImage(@DrawableRes layoutImage: Int?) {
        // A null resource leaves whatever image was already shown.
        if (layoutImage != null) {
            binding?.image?.setImageResource(layoutImage)
        }
    }

    fun bind(pageType: OnboardingPage, listener: OnboardingPageListener) {
        // Stored before setupButtons so that the click handlers have a target.
        this.listener = listener
        setupLayoutImage(pageType.imageRes)
        setupTitle(pageType.titleRes, pageType.subtitleRes)
        setupButtons()
    }
}
