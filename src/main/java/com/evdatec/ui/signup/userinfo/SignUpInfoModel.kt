package com.evdatec.ui.signup.userinfo

import com.elvibex.simplemvp.MapCameraCallback
import com.evdatec.domain.model.account.SignUpUserInfo

/**
 * The sign-up user-info step's model: it keeps the form in the sign-up data, creates the account
 * and reports to the presenter through [UserInfoView]. The presenter calls the steps by the names
 * at the bottom.
 */
abstract class SignUpInfoModel : MapCameraCallback() {

    val presenter: UserInfoView
        @JvmName("userInfoPresenter") get() = getPresenter() as UserInfoView

    abstract fun hasPendingAccount(): Boolean

    abstract fun isSignUpCardStepEnabled(): Boolean

    abstract fun loginAfterSignUp()

    abstract fun saveUserInfo(userInfo: SignUpUserInfo)

    abstract fun submitAccount()

    abstract fun showMarketingOptions()

    abstract fun openTermsLink()

    abstract fun openPrivacyLink()

    abstract fun submitFullAccount()

    fun submit(userInfo: SignUpUserInfo) = saveUserInfo(userInfo)

    fun canSkipEmpty() = hasPendingAccount()

    fun isCompanyRequired() = isSignUpCardStepEnabled()

    fun loadInitialData() = showMarketingOptions()

    /** After the full account is created, the new account logs in. */
    fun requestBirthdate() = loginAfterSignUp()

    /** With the multi-step sign-up, the account is created from the user info alone. */
    fun acceptTerms() = submitAccount()

    /** Otherwise it is created at once with the vehicle and card collected before. */
    fun declineTerms() = submitFullAccount()
}
