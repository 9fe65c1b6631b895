/*
 * Declares the events the sign-up info screen sends to its presenter and ties the presenter to
 * UserInfoFormView and SignUpInfoModel through BasePresenter. Events that carry form data receive
 * a fresh SignUpUserInfo snapshot each time.
 */
package com.evdatec.ui.signup.userinfo

import com.elvibex.simplemvp.BasePresenter
import com.evdatec.domain.model.account.SignUpUserInfo

abstract class SignUpInfoPresenter(view: UserInfoFormView, model: SignUpInfoModel) : BasePresenter<UserInfoFormView, SignUpInfoModel>(view, model) {

    abstract fun onContinueClicked(userInfo: SignUpUserInfo)
    abstract fun onTermsLinkClicked()
    abstract fun onPrivacyLinkClicked()
    abstract fun onFormChanged(signUpUserInfo: SignUpUserInfo)
    abstract fun onViewReady()
    abstract fun onMoreInfoClicked()
    abstract fun onActivityNotFound()
    abstract fun onEmailFocusChanged(hasFocus: Boolean)
    abstract fun onLeaveConfirmed()
    /**
     * The activity passes the inverse of the mode switch's checked state.
     */
    abstract fun onModeChanged(passwordMode: Boolean)
    abstract fun onExitRequested(userInfo: SignUpUserInfo)

    companion object {
        val TAG: String = SignUpInfoPresenter::class.java.simpleName
    }
}
