/*
 * Wraps an API failure as an IOException that carries a numeric status and a parsed ApiError. One
 * constructor wraps a transport IOException and leaves status 0 and error null. The other two use
 * Gson to parse a JSON object or a raw body. hasErrorOccurred delegates to the parsed error and is
 * false when there is none.
 */
package com.evdatec.data.dto.api.apierror

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import java.io.IOException

open class ApiException : IOException {

    var status: Int = 0
    var error: ApiError? = null

    constructor(e: IOException) : super(e)

    constructor(apiResponse: JsonObject, status: Int) {
        this.status = status
        this.error = parseResponseError(apiResponse)
    }

    constructor(errorBody: String, status: Int) : super() {
        this.status = status
        this.error = parseExceptionError(errorBody)
    }

    private fun parseResponseError(apiResponse: JsonObject): ApiError {
        // The error JSON may come as a string in the "d" field, otherwise the whole object is used
        val jsonError = apiResponse["d"]?.asString ?: apiResponse.toString()
        try {
            return (Gson().fromJson(jsonError, ApiErrorInResponse::class.java) as ApiError)
        } catch (e: Exception) {
            // Any parse failure inside the try escapes the constructor as a JsonParseException, so
            // no half-built exception is returned.
            throw JsonParseException("Not valid error json", e)
        }
    }

    fun hasErrorOccurred(): Boolean {
        return error?.hasErrorOccurred() ?: false;
    }

    /**
     * Open so that subclasses can change how a raw error body maps to an ApiError.
     */
    protected open fun parseExceptionError(apiErrorBody: String): ApiError? {
        return Gson().fromJson(apiErrorBody, ApiErrorException::class.java)
    }
}
