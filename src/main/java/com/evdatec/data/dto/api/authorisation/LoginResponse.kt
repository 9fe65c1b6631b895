package com.evdatec.data.dto.api.authorisation

import com.google.gson.annotations.SerializedName

/** The tokens the OpenID Connect token endpoint issues. */
data class LoginResponse(
    @SerializedName("access_token") val accessToken: String? = null,
    @SerializedName("refresh_token") val refreshToken: String? = null,
    @SerializedName("expires_in") val expiresIn: Long = 0,
)
