package com.evdatec.data.dto.api.apierror

import com.google.gson.annotations.SerializedName

/**
 * The error fields of a reservation-style response body (the JSON held in "d", or the body itself).
 */
class ApiErrorInResponse(
    @SerializedName("ErrorCode") override val code: Int? = null,
    @SerializedName("DisplayError") override val displayError: String? = null,
) : ApiError()
