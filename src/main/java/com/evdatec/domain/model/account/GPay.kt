package com.evdatec.domain.model.account

/** Payment through Google Pay. */
class GPay : PaymentMethod() {
    override fun getPaymentNameShort() = "Google Pay"
}
