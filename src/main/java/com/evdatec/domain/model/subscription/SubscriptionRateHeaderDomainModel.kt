package com.evdatec.domain.model.subscription

/** The product that a group of rates belongs to, with the promo code they were priced with. */
data class SubscriptionRateHeaderDomainModel(
    val promoCode: String?,
    val productName: String?,
    val productDescription: String?,
)
