/*
 * Declares the user actions the reset form's presenter must handle, and binds the form view to the
 * ResetPasswordPresenter model through BasePresenter. getTag supplies the key the activity passes
 * to setupPresenter.
 */
package com.evdatec.ui.accountpage.resetpassword

import com.elvibex.simplemvp.BasePresenter
abstract class ResetPasswordPresenter2(
    view: ResetPasswordFormView, model: ResetPasswordPresenter,
) : BasePresenter<ResetPasswordFormView, ResetPasswordPresenter>(view, model) {
    abstract fun onEmailChanged(email: String)
    abstract fun onSubmitClicked(email: String)
    abstract fun onBackClicked()

    companion object {
        private val TAG = ResetPasswordPresenter2::class.java.simpleName
        fun getTag(): String {
            return TAG
        }
    }
}
