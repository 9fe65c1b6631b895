package com.evdatec.domain.model.account

/** A card saved on the account. */
data class CreditCard(
    val cardId: String? = null,
    val cardIdV3: String? = null,
    val ccToken: String? = null,
    val isDefault: Boolean = false,
    val isActive: Boolean = true,
) : PaymentMethod() {
    override fun getPaymentNameShort(): String = cardIdV3 ?: cardId.orEmpty()
}
