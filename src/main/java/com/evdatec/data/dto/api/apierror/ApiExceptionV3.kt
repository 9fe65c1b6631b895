/*
 * An ApiException whose error body Gson parses as a v3 status-and-message error.
 */
package com.evdatec.data.dto.api.apierror

import com.google.gson.Gson

class ApiExceptionV3(errorBody: String, status: Int) : ApiException(errorBody, status) {

    override fun parseExceptionError(apiErrorBody: String): ApiError? =
        Gson().fromJson(apiErrorBody, ApiErrorExceptionV3::class.java)
}
