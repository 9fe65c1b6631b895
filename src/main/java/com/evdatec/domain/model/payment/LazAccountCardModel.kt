package com.evdatec.domain.model.payment

/**
 * A card as the payment form hands it on: its token and what is shown of it.
 */
class LazAccountCardModel {
    var ccToken: String? = null
    var expDate: String? = null
    var cardType: String? = null
    var cardLast4: String? = null
    var name: String? = null
}
