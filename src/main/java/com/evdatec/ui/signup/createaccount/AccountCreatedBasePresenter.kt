/*
 * Abstract presenter for the account-created screen; it declares the four callbacks the activity
 * triggers (view ready, continue, biometrics enabled, biometrics skipped) and a class-name tag for
 * setup.
 */
package com.evdatec.ui.signup.createaccount

import com.elvibex.simplemvp.BasePresenter

abstract class AccountCreatedBasePresenter(view: CreateAccountView, model: CreateAccountPresenter): BasePresenter<CreateAccountView, CreateAccountPresenter>(view, model) {

    companion object TagHolder {

        val tag: String
            get() = logTag

        private val logTag = AccountCreatedBasePresenter::class.java.simpleName
    }

    abstract fun onViewReady()

    abstract fun onAccountCreatedContinue()

    abstract fun onBiometricsEnabled()

    abstract fun onBiometricsSkipped()

}
