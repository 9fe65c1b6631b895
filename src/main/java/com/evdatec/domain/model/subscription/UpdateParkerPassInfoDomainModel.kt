package com.evdatec.domain.model.subscription

import java.io.Serializable

/** What the parker screen edits: one member product of a pass, with its pass and access tokens. */
data class UpdateParkerPassInfoDomainModel(
    val subscriptionId: String,
    val locationId: String?,
    val locationName: String?,
    val product: SubscriptionProductDomainModel?,
    val memberProduct: MemberProductDomainModel?,
    val memberTokens: List<MemberTokenDomainModel>?,
) : Serializable
