package com.evdatec.data.dto.api.reservation.response

import com.google.gson.annotations.SerializedName

/** The answer to an auto-renew change; status code 2 means it was made. */
class AutoRenewResponse(@SerializedName("StatusCode") val statusCode: Int? = null)
