package com.evdatec.ui.accountpage.accountaddcreditcard

/** The add-card screen keeps no data of its own: the card form and the account service do. */
class AddCreditCardPresenterImpl : AddCreditCardPresenter()
