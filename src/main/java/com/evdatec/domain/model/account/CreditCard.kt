package com.evdatec.domain.model.account

/** A card saved on the account. */
data class CreditCard(
    val cardId: String? = null,
    val cardIdV3: String? = null,
    val ccToken: String? = null,
    val isDefault: Boolean = false,
    val isActive: Boolean = true,
    val cardName: String? = null,
    val cardType: String? = null,
    /** Expiry as MMYY. */
    val expDate: String? = null,
    val cardLast4Long: String? = null,
    val address: String? = null,
    val zipcode: String? = null,
) : PaymentMethod() {
    override fun getPaymentNameShort(): String = cardIdV3 ?: cardId ?: cardLast4Long.orEmpty()
}
