package com.evdatec.ui.signup.createaccount

/** The account-created step keeps no data of its own: its presenter works on the session. */
class AccountCreatedModelImpl : CreateAccountPresenter()
