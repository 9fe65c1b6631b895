package com.evdatec.ui.signup.accountverification

import com.elvibex.simplemvp.c_2

abstract class AccountVerificationPresenter2(
    view: AccountVerificationView,
    model: AccountVerificationPresenter
) : c_2(view, model) {
    /**
     * Called when the continue button is pressed.
     */
    abstract fun onContinue()

    companion object {
        private val TAG = AccountVerificationPresenter2::class.java.simpleName
    }
}
