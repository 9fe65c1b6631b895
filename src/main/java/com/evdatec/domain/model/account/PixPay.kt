package com.evdatec.domain.model.account

/** Payment through a Pix QR code. */
class PixPay : PaymentMethod() {
    override fun getPaymentNameShort() = "Pix"
}
