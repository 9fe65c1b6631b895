/*
 * Holds a conversion result; fields absent from the body keep these defaults, so successful is
 * false and expireMonth is 0.
 */
package com.evdatec.data.dto.api.payment.response

data class TokenConversionResponse(
    val successful: Boolean = false,
    val token: String? = null,
    val maskedPan: String? = null,
    val creditCardType: String? = null,
    val expireMonth: Int = 0,
    val expireYear: Int? = null,
)
