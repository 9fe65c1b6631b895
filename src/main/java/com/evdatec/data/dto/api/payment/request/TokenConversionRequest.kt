/*
 * Carries a temporary token to convert and the account id it belongs to.
 */
package com.evdatec.data.dto.api.payment.request

data class TokenConversionRequest(
    val temporaryToken: String,
    val accountId: String,
)
