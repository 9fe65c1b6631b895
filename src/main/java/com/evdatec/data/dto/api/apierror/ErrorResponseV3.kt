package com.evdatec.data.dto.api.apierror

/**
 * The error body that v3 callbacks receive.
 */
class ErrorResponseV3(
    val status: Int? = null,
    val message: String? = null,
)
