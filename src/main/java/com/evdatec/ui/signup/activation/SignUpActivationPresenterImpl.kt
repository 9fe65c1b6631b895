/*
 * Refreshes the activation message from the model each time onResume runs, after the base class's
 * own handling; a null view skips it.
 */
package com.evdatec.ui.signup.activation

class SignUpActivationPresenterImpl(
    view: ActivationView,
    model: ActivationPresenter
) : SignUpActivationPresenter(view, model) {

    override fun onResume() {
        super.onResume()
        val view = view as ActivationView?
        view?.showActivationMessage((model as ActivationPresenter).getActivationCode())
    }

    companion object {
        private val TAG = SignUpActivationPresenterImpl::class.java.simpleName
        fun getTag() = TAG
    }
}
