/*
 * Passes terms-and-conditions results from the model to the view. loadTerms shows a loading
 * indicator and asks the model to load, and each result callback hides that indicator before
 * showing a title, text or page. Every view call is null-safe, so a callback that arrives while
 * the view is null does nothing.
 */
package com.evdatec.ui.subscriptionpreview.termsandconditions

import com.evdatec.R
import com.evdatec.core.extensions.fromHtml
import com.evdatec.data.dto.api.apierror.ErrorResponseV3

class SubscriptionTermsPresenter(
    view: TermsAndConditionsView,
    model: TermsAndConditionsPresenter
) : TermsPresenterBase(view, model), TermsAndConditionsErrorView {

    /**
     * The API error message is shown in the terms title rather than in a separate error element.
     */
    override fun onApiErrorReceived(error: ErrorResponseV3) {
        view?.let {
            it.hideLoading()
            it.showTermsTitle(error.message)
        }
    }

    override fun onAcceptFailed(content: String)  {
        // The failure content is treated as HTML and converted before it is shown as the terms
        // text.
        val htmlString = fromHtml(content)
        view?.let {
            it.hideLoading()
            it.showTermsText(htmlString)
        }
    }

    override fun onTermsAccepted() {
        view?.let {
            it.hideLoading()
            it.showTermsPage(R.string.terms_are_accepted)
        }
    }

    override fun onTermsLoaded() {
        view?.let {
            it.hideLoading()
            it.showTermsPage(R.string.terms_are_not_accepted)
        }
    }

    override fun loadTerms() {
        view?.showLoading()
        model.loadTerms()
    }

    /**
     * This only reveals the accept button and leaves the loading state unchanged.
     */
    override fun onTermsReadToEnd() {
        view?.let {
            it.showAcceptButton()
        }
    }

}
