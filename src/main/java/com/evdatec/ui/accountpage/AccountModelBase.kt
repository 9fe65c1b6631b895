package com.evdatec.ui.accountpage

import androidx.annotation.StringRes
import com.evdatec.ui.base.BasePresenter

/**
 * The Account tab's model: the session, the support links, and sign-out, whose outcome goes to
 * the presenter it is given.
 */
internal abstract class AccountModelBase : BasePresenter<AccountPageMessageView>() {

    fun setPresenter(presenter: AccountPageMessageView) = attachView(presenter)

    abstract fun getContactUsUrl(): String
    abstract fun getFaqUrl(): String
    abstract fun getPayAFineUrl(): String
    abstract fun getBaseUrl(): String

    @StringRes
    abstract fun getTitleResId(): Int
    abstract fun isQrCodeEnabled(): Boolean
    abstract fun shouldShowLoginButton(): Boolean
    abstract fun isLoading(): Boolean
    abstract fun isLoggedIn(): Boolean
    abstract fun logOut()
}
