package com.evdatec.ui.signup.accountverification

/** The verification step only tells the user to check their e-mail; it keeps no data. */
class AccountVerificationModelImpl : AccountVerificationPresenter()
