package com.evdatec.domain.model.payment

/** The signed token that Google Pay puts in its payment data. */
data class GToken(
    val signature: String? = null,
    val signedMessage: String? = null,
    val protocolVersion: String? = null,
)
