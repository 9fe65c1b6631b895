/*
 * Inflates the guideline action layout into this ConstraintLayout and routes its two button clicks
 * to an OnboardingPageListener: the border button continues and the secondary button takes the
 * secondary action.
 */
package com.evdatec.ui.onboarding

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.GuidelineActionBinding

class OnboardingButtonsView(context: Context, private val listener: OnboardingPageListener) : ConstraintLayout(context) {

    private var binding: GuidelineActionBinding? = null

    init {
        // The binding must exist before setupButtons runs, because setupButtons wires nothing
        // while the binding is null.
        initBinding()
        setupButtons()
    }

    private fun initBinding() {
        binding = GuidelineActionBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun setupButtons() {
        binding?.let {
            it.borderButton.setOnButtonClickListener {
                listener.onContinueClicked()
            }

            it.secondaryButton.setOnButtonClickListener {
                listener.onSecondaryButtonClicked()
            }
        }
    }
}
