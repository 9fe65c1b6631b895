package com.evdatec.ui.onboarding

import com.elvibex.simplemvp.MapCameraCallback

/** The pages of an onboarding, and whether the user has been through it. */
abstract class OnboardingModel : MapCameraCallback() {

    protected val presenter: OnboardingPagesView
        @JvmName("pagesPresenter") get() = getPresenter() as OnboardingPagesView

    /** The first-use pages for "ONBOARDING_MAIN", the "what's new" pages for "ONBOARDING_PROMO". */
    abstract fun loadPages(onboardingType: String?)

    abstract fun completeOnboarding()
}
