package com.evdatec.data.dto.api.apierror

/**
 * An error body of the v3 services: {"status": .., "message": ..}.
 */
open class ApiErrorExceptionV3(
    val status: Int? = null,
    val message: String? = null,
) : ApiError() {
    override val code: Int?
        get() = status
    override val displayError: String?
        get() = message

    override fun hasErrorOccurred(): Boolean = true
}
