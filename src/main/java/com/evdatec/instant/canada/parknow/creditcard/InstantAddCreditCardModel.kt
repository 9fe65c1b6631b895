/*
 * Empty model that adds nothing to the contract's base class.
 */
package com.evdatec.instant.canada.parknow.creditcard

class InstantAddCreditCardModel : InstantAddCreditCardContract.ModelOperations()
