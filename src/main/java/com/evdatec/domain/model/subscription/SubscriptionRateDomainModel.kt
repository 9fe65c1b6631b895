package com.evdatec.domain.model.subscription

import java.io.Serializable
import java.math.BigDecimal

/** A monthly rate of a pass product at a car park, with its product and its waiting list when sold out. */
data class SubscriptionRateDomainModel(
    val rateId: String,
    val rateName: String?,
    val amount: BigDecimal?,
    val currency: String?,
    val promoCode: String?,
    val locationId: String,
    val productCode: String?,
    val productName: String?,
    val productDescription: String?,
    val isProductAvailable: Boolean,
    val credentialsRequired: String?,
    val waitListId: String?,
    val waitListAvailableQuantity: Int?,
    val propId: String? = null,
) : Serializable {
    /** The credential types the rate needs ("Physical", "Digital"), from its comma-separated list. */
    val credentialType: List<String>
        get() = credentialsRequired?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()
}
