package com.evdatec.data.dto.api.base

import com.google.gson.annotations.SerializedName

/** Extended fields sent under "fields". */
class FieldMapContainer<T>(@SerializedName("fields") val fields: T)
