package com.evdatec.domain.model.account

/** What a sign-up has collected so far, kept until the account is created. */
class AccountDetails {
    var billingAddress: Address? = null
    var deliveryAddress: Address? = null

    fun clearDeliveryAddress() {
        deliveryAddress = null
    }
}
