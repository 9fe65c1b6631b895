/*
 * Handles Continue by asking the view to open login; if the view is null, nothing happens.
 */
package com.evdatec.ui.signup.accountverification

import com.elvibex.simplemvp.Presenter
class AccountVerificationPresenterImpl(
    view: AccountVerificationView,
    model: AccountVerificationPresenter
) : AccountVerificationPresenter2(view, model), Presenter {
    override fun onContinue() {
        (view as AccountVerificationView?)?.openLoginPage()
    }
}
