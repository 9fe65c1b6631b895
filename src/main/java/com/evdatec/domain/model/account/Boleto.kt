package com.evdatec.domain.model.account

/** Payment by boleto slip. */
class Boleto : PaymentMethod() {
    override fun getPaymentNameShort() = "Boleto"
}
