/*
 * Declares the call the activity uses to start loading, and exposes the class's simple name as the
 * tag passed when the presenter is set up.
 */
package com.evdatec.ui.signup.termsandconditions

import com.elvibex.simplemvp.BasePresenter

internal abstract class PolicyPresenter(
    view: TermsAndConditionsScreenView,
    model: TermsAndConditionsPresenter
) : BasePresenter<TermsAndConditionsScreenView, TermsAndConditionsPresenter>(
    view,
    model
) {

    abstract fun loadPolicy()

    companion object {
        private val TAG = PolicyPresenter::class.java.simpleName

        val tag: String
            get() = TAG
    }
}
