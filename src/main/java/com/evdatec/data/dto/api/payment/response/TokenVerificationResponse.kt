/*
 * Holds a verification result; fields absent from the body keep their defaults.
 */
package com.evdatec.data.dto.api.payment.response

data class TokenVerificationResponse(
    val successful: Boolean = false,
    val complete: String? = null,
    val token: String? = null,
    val type: String? = null,
    val maskedPan: String? = null,
) {
    /**
     * A token counts as valid when it is non-null and non-empty; successful is not checked.
     */
    fun isTokenValid(): Boolean = !token.isNullOrEmpty()
}
