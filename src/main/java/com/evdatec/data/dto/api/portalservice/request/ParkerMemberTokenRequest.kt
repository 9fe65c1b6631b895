/*
 * Holds one access token of a parker: its id, access id, start date and type code.
 */
package com.evdatec.data.dto.api.portalservice.request

import com.google.gson.annotations.SerializedName

class ParkerMemberTokenRequest(
    @SerializedName("id") val id: String?,
    @SerializedName("accessId") val accessId: String?,
    @SerializedName("startDate") val startDate: String?,
    @SerializedName("typeCode") val typeCode: String?,
)
