package com.evdatec.data.dto.api.apierror

import com.google.gson.annotations.SerializedName

/**
 * An error body of the older services.
 */
class ApiErrorException(
    @SerializedName("ErrorCode") override val code: Int? = null,
    @SerializedName("DisplayError") override val displayError: String? = null,
) : ApiError() {
    override fun hasErrorOccurred(): Boolean = true
}
