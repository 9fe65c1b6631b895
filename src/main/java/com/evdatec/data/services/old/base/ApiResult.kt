package com.evdatec.data.services.old.base

import com.evdatec.data.dto.api.apierror.ApiError

/**
 * The outcome of a suspend service call: the body, an API failure with its status and parsed
 * error, or no network.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(private val body: T?) : ApiResult<T>() {
        /** The body; a call that answered with none holds null here, whatever T says. */
        @Suppress("UNCHECKED_CAST")
        val data: T
            get() = body as T
    }
    data class ApiFailure(val code: Int?, val error: ApiError?) : ApiResult<Nothing>()
    object NetworkError : ApiResult<Nothing>()

    @JvmName("successData")
    fun getData(): T? = (this as? Success)?.data

    @JvmName("failureError")
    fun getError(): ApiError? = (this as? ApiFailure)?.error
}
