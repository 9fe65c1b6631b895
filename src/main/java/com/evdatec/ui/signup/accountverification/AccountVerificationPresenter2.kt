/*
 * Abstract presenter for the account verification screen. It ties AccountVerificationView to an
 * AccountVerificationPresenter model and requires subclasses to supply onContinue.
 */
package com.evdatec.ui.signup.accountverification

import com.elvibex.simplemvp.BasePresenter
abstract class AccountVerificationPresenter2(
    view: AccountVerificationView,
    model: AccountVerificationPresenter
) : BasePresenter<AccountVerificationView, AccountVerificationPresenter>(view, model) {
    abstract fun onContinue()

    companion object {
        private val TAG = AccountVerificationPresenter2::class.java.simpleName
    }
}
