/*
 * Abstract presenter for the terms screen that adds two duties: loading the terms and handling the
 * read-to-end signal the activity reports at the bottom of the page.
 */
package com.evdatec.ui.subscriptionpreview.termsandconditions

abstract class TermsPresenterBase(
    view: TermsAndConditionsView,
    model: TermsAndConditionsPresenter
) : com.elvibex.simplemvp.BasePresenter<TermsAndConditionsView, TermsAndConditionsPresenter>(view, model) {
    abstract fun loadTerms()

    abstract fun onTermsReadToEnd()

    companion object {
        val tag: String = TermsPresenterBase::class.java.simpleName
    }
}
