/*
 * Declares the contract the activity calls, on top of BasePresenter's view and model pair.
 * AccountPreferencesPresenterImpl supplies the behaviour.
 */
package com.evdatec.ui.accountpage.accountpreferences

import com.elvibex.simplemvp.BasePresenter

/**
 * Presenter to perform all Account Preferences screen's system or user interaction interactions
 */
abstract class AccountPreferencesPresenter (view: PreferencesPageView, model: AccountPreferencesModel):
    BasePresenter<PreferencesPageView, AccountPreferencesModel>(
        view,
        model
    ) {

    companion object {
        private val TAG = AccountPreferencesPresenter::class.java.simpleName

        /**
         * Exposes the private TAG so the activity can pass it to setupPresenter.
         */
        fun getTag() = TAG

    }

    abstract fun onBiometricAuthRequested()

    abstract fun onLoad()

    abstract override fun onBackPressed()

    abstract fun onNotificationToggled(newState: Boolean)

    abstract fun onEmailLoadRequested()

    abstract fun onHomePageToggled(newState: Boolean)
}
