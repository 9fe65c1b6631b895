/*
 * Carries a temporary token to verify, with its crypt type and locale.
 */
package com.evdatec.data.dto.api.payment.request

data class TokenVerifyRequest(
    val temporaryToken: String,
    val cryptType: String,
    val locale: String,
)
