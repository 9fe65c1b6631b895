/*
 * Holds a returned token, which is null when the body lacks one.
 */
package com.evdatec.data.dto.api.portalservice.response

data class HashTokenResponse(
    val token: String? = null,
)
