package com.evdatec.data.dto.api.apierror

/**
 * An error the backend reports, either in a 2xx body or in an error body.
 */
abstract class ApiError {
    abstract val code: Int?
    abstract val displayError: String?

    open fun hasErrorOccurred(): Boolean = (code ?: 0) != 0 || !displayError.isNullOrEmpty()
}
