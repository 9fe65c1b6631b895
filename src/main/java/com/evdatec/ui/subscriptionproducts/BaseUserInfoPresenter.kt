/*
 * Abstract presenter contract for a subscription dialog that shows the user's email or a
 * confirmation and can close itself.
 */
package com.evdatec.ui.subscriptionproducts

import com.elvibex.simplemvp.BasePresenter
abstract class BaseUserInfoPresenter(
    view: SubscriptionProductsDialogView,
    model: SubscriptionProductsPresenterBase
) : BasePresenter<SubscriptionProductsDialogView, SubscriptionProductsPresenterBase>(view, model) {
    abstract fun showUserEmail()

    abstract fun closeView()

    abstract fun showConfirmation()

    companion object {
        val TAG: String = BaseUserInfoPresenter::class.java.simpleName

        // Returns the tag string only; nothing is constructed.
        fun create(): String = TAG
    }
}
