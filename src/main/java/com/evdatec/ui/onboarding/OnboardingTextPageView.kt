/*
 * Draws the text-only onboarding page. bind sets the image and one combined title-plus-subtitle
 * text from an OnboardingPage, and the title part is styled in the onboarding title colour. Unlike
 * OnboardingPageView, it has no buttons or listener, and its layout is inflated once in init.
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
import app.databinding.OnboardingTextPageViewBinding

class OnboardingTextPageView constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var binding: OnboardingTextPageViewBinding? = null

    init {
        initBinding()
    }

    private fun initBinding() {
        binding = OnboardingTextPageViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun setupText(@StringRes title: Int?, @StringRes subTitle: Int?) {
        // Both ids are needed; when either is null, the text view stays as it was. A title "A" and
        // a subtitle "B" become "AB", and the title string tells applyTextStyle which part to
        // colour.
        if (title != null && subTitle != null) {
            val titleStr = context.getString(title)
            val subtitleStr = context.getString(subTitle)
            val text = SpannableString(titleStr + subtitleStr)
            binding?.text?.let {
                it.text = text.applyTextStyle(it.context, R.color.onboarding_title_text, titleStr)
            }
        }
    }

    private fun setupLayoutImage(@DrawableRes layoutImage: Int?) {
        // A null resource keeps the current image.
        if (layoutImage != null) {
            binding?.image?.setImageResource(layoutImage)
        }
    }

    fun bind(pageType: OnboardingPage) {
        setupLayoutImage(pageType.imageRes)
        setupText(pageType.titleRes, pageType.subtitleRes)
    }
}
