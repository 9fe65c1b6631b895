package com.evdatec.domain.model.subscription

import java.io.Serializable

/** A product that a pass is sold as. */
data class SubscriptionProductDomainModel(
    val productId: String,
    val productName: String?,
    val description: String? = null,
    val isAvailable: Boolean = true,
    val credentialType: String? = null,
    val waitListId: String? = null,
    val availableWaitListQty: Int? = null,
    /** The rates already known for a product that can't be bought now; none for the others. */
    val rates: List<SubscriptionRateDomainModel> = emptyList(),
) : Serializable {
    val code get() = productId
    val name get() = productName
}
