package com.evdatec.ui.accountpage.resetpassword.v3

/** The reset page is the identity provider's own web page: there is no data here. */
class ResetPasswordV3ModelImpl : ResetPasswordV3Presenter()
