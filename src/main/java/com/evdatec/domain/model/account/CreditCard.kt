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
    /** The card's short display name, as the account's card list shows it. */
    override fun getPaymentNameShort(): String = cardLast4Long?.let { "•••• $it" } ?: cardIdV3 ?: cardId.orEmpty()
}
