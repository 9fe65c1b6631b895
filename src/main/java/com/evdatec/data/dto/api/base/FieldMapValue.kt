package com.evdatec.data.dto.api.base

import com.google.gson.annotations.SerializedName

/** One extended field: its value, under its type key where the request names one. */
class FieldMapValue<T>(
    @SerializedName("value") val value: T,
    @SerializedName("typeKey") val typeKey: String? = null,
)
