package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

/** A car park's own fields, such as its restrictions. */
class GetLocationFieldsRequest(
    @SerializedName("LocationId") val locationId: String,
    @SerializedName("FieldName") val fieldName: String,
)
