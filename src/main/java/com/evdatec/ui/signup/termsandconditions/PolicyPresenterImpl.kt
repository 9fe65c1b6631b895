/*
 * Forwards load requests to the model and turns its callbacks into view calls: HTML content is
 * formatted, loading is hidden and the text is displayed, while a URL is opened and the screen
 * closed.
 */
package com.evdatec.ui.signup.termsandconditions

import com.evdatec.core.extensions.toFormattedHtml

internal class PolicyPresenterImpl(
    view: TermsAndConditionsScreenView,
    model: TermsAndConditionsPresenter
) :
    PolicyPresenter(view, model), TermsAndConditionsView {

    override fun showTermsContent(url: String) {
        view?.showHeading(url)
        view?.onAcceptClicked()
    }

    override fun showPrivacyContent(content: String) {
        val message = content.toFormattedHtml()
        view?.hideLoading()
        view?.showTermsText(message)
    }

    override fun loadPolicy() {
        model.loadTerms()
    }
}
