/*
 * Fills the dialog contract from an injected UserInfo: its email becomes the dialog message, while
 * closing and confirming pass straight to the view. Each call does nothing when view is null.
 */
package com.evdatec.ui.subscriptionproducts

import com.elvibex.simplemvp.Presenter
import com.evdatec.domain.model.account.UserInfo

class UserInfoPresenter(
    view: SubscriptionProductsDialogView,
    model: SubscriptionProductsPresenterBase,
    private val userInfo: UserInfo
) : BaseUserInfoPresenter(view, model), Presenter {

    override fun showUserEmail() {
        view?.showDialogMessage(userInfo.email)
    }

    override fun closeView() {
        view?.close()
    }

    override fun showConfirmation() {
        view?.showDialog()
    }
}
