/*
 * Posts form-encoded requests to the token endpoint, either to get a token from a user name and
 * password or to renew one from a refresh token. Both methods return the raw JSON response.
 */
package app.network.api

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.Call
import com.google.gson.JsonObject

interface AuthApi {
    @FormUrlEncoded
    @POST("token")
    fun requestToken(
        @Field("grant_type") grantType: String,
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("scope") scope: String
    ): Call<JsonObject>

    /**
     * Retrofit omits the Accept-Language header when language is null.
     */
    @FormUrlEncoded
    @POST("token")
    fun refreshToken(
        @Header("Accept-Language") language: String?,
        @Field("grant_type") grantType: String,
        @Field("refresh_token") refreshToken: String,
        @Field("client_id") clientId: String
    ): Call<JsonObject>
}
