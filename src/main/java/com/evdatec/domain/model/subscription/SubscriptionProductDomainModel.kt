package com.evdatec.domain.model.subscription

import java.io.Serializable

/** A product that a pass is sold as. */
data class SubscriptionProductDomainModel(val productId: String, val productName: String?) : Serializable
