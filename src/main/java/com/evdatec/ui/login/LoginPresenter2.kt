/*
 * An abstract presenter contract for the login screen, bound to LoginView with LoginPresenter as
 * its model. Subclasses implement every user action, and getTag supplies the simple class name
 * that LoginActivity passes to setupPresenter.
 */
package com.evdatec.ui.login

import com.elvibex.simplemvp.BasePresenter

/**
 * What the login screen asks of its presenter.
 */
abstract class LoginPresenter2(view: LoginView, model: LoginPresenter) : BasePresenter<LoginView, LoginPresenter>(view, model) {

    /**
     * LoginActivity passes the raw field texts here without checking them.
     */
    abstract fun onLogin(email: String, password: String)

    abstract fun onAccountResult(status: Int)

    abstract fun onHelpRequested()

    abstract fun onBackPressed5()

    abstract fun onForgotPasswordRequested()

    abstract fun onBackRequested()

    abstract fun onSecondaryActionRequested()

    abstract fun onPrimaryActionRequested()

    companion object {
        private val TAG = LoginPresenter2::class.java.simpleName

        fun getTag() = TAG
    }
}
