package com.evdatec.domain.model.subscription

import java.io.Serializable

/** An access credential of a pass member (a card or tag), from its start date. */
data class MemberTokenDomainModel(
    val id: String?,
    val accessId: String?,
    val startDate: String?,
    val typeCode: String?,
) : Serializable
