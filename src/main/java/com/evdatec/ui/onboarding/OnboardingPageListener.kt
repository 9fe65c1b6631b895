package com.evdatec.ui.onboarding

/** The two buttons of an onboarding page. */
interface OnboardingPageListener {
    fun onContinueClicked()

    fun onSecondaryButtonClicked()
}
