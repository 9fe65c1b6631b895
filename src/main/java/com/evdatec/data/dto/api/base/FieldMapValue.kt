package com.evdatec.data.dto.api.base

import com.google.gson.annotations.SerializedName

/** One extended field: its value under its type key. */
class FieldMapValue(
    @SerializedName("value") val value: String,
    @SerializedName("typeKey") val typeKey: String,
)
