/*
 * Defines the onboarding presenter's contract. OnboardingActivity calls it with page selections,
 * button clicks carrying the pager's current position, the intent's onboarding type, and the
 * adapter's continue and secondary actions.
 */
package com.evdatec.ui.onboarding

import com.elvibex.simplemvp.BasePresenter
abstract class OnboardingBasePresenter(
    view: OnboardingView,
    model: OnboardingModel
) : BasePresenter<OnboardingView, OnboardingModel>(view, model) {
    companion object {
        val tag: String = OnboardingBasePresenter::class.java.simpleName
    }

    abstract fun onSkipClicked()
    abstract fun onPageSelected(position: Int)
    /**
     * Nullable because getStringExtra can return null even when the key is present.
     */
    abstract fun onOnboardingTypeReceived(onboardingType: String?)
    abstract fun onLeftButtonClicked(position: Int)
    abstract fun onRightButtonClicked(position: Int)
    abstract fun onContinueClicked()
    abstract fun onSecondaryButtonClicked()
}
