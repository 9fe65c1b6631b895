package com.evdatec.ui.onboarding

import android.view.View

/**
 * Walks the user through the pages. Skip, or next on the last page, ends the onboarding on the main
 * page; the last page's buttons lead to sign-up and to login. Each way out marks onboarding done.
 */
class OnboardingPresenterImpl(view: OnboardingView, model: OnboardingModel) :
    OnboardingBasePresenter(view, model), OnboardingPagesView {

    private var pages: Array<OnboardingPage> = emptyArray()

    override fun onOnboardingTypeReceived(onboardingType: String?) {
        model.loadPages(onboardingType)
    }

    override fun showPages(pages: Array<OnboardingPage>, position: Int) {
        this.pages = pages
        if (pages.isEmpty()) {
            onSkipClicked()
            return
        }
        view?.setPages(pages)
        view?.showPageAt(position)
        onPageSelected(position)
    }

    override fun onPageSelected(position: Int) {
        val isLast = position >= pages.size - 1
        view?.updatePageIndicator(position)
        view?.showPageContent(
            PageControls(
                previousVisibility = if (position > 0) View.VISIBLE else View.INVISIBLE,
                nextVisibility = View.VISIBLE,
                skipVisibility = if (isLast) View.GONE else View.VISIBLE,
            )
        )
    }

    override fun onLeftButtonClicked(position: Int) {
        if (position > 0) view?.showPageAt(position - 1)
    }

    override fun onRightButtonClicked(position: Int) {
        if (position < pages.size - 1) view?.showPageAt(position + 1) else onSkipClicked()
    }

    override fun onSkipClicked() {
        model.completeOnboarding()
        view?.hideNavigation()
    }

    override fun onContinueClicked() {
        model.completeOnboarding()
        view?.showSkipButton()
    }

    override fun onSecondaryButtonClicked() {
        model.completeOnboarding()
        view?.finishOnboarding()
    }
}
