package com.evdatec.ui.signup.accountverification

import com.elvibex.simplemvp.d_2

class AccountVerificationPresenterImpl(
    view: AccountVerificationView,
    model: AccountVerificationPresenter
) : AccountVerificationPresenter2(view, model), d_2 {
    override fun onContinue() {
        (view as AccountVerificationView?)?.openLoginPage()
    }
}
