/*
 * Declares POST endpoints for authentication, device registration, password reset and session
 * operations. Each carries the same two fixed headers for tenant and API key, so callers supply no
 * credentials of their own. AccountService enqueues these calls through one of two injected
 * instances, depending on the operation.
 */
package app.network.api

import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.Call
import com.google.gson.JsonObject
import com.evdatec.data.dto.api.account.request.FirebaseTokenRequest
import retrofit2.http.Body
import retrofit2.http.Query

interface AccountProxyApi {

    @POST(value = "AuthenticateAccount")
    @Headers("X-Tenant:indigo-ext", "X-Api-Key:YOUR_API_KEY")
    fun authenticateAccount(): Call<JsonObject>

    @POST(value = "RegisterDevice")
    @Headers("X-Tenant:indigo-ext", "X-Api-Key:YOUR_API_KEY")
    fun registerDevice(@Body requestBody: FirebaseTokenRequest): Call<JsonObject>

    @POST(value = "RemoveDevice")
    @Headers("X-Tenant:indigo-ext", "X-Api-Key:YOUR_API_KEY")
    fun removeDevice(@Body requestBody: FirebaseTokenRequest): Call<JsonObject>

    /**
     * Email and language are sent as query parameters even though this is a POST, and Retrofit
     * leaves out the language parameter when it is null.
     */
    @POST(value = "ResetPassword")
    @Headers("X-Tenant:indigo-ext", "X-Api-Key:YOUR_API_KEY")
    fun resetPassword(@Query("email") email: String, @Query("language") language: String?): Call<JsonObject>

    @POST(value = "LogoutAllDevices")
    @Headers("X-Tenant:indigo-ext", "X-Api-Key:YOUR_API_KEY")
    fun logoutAllDevices(): Call<JsonObject>

    @POST(value = "GetAccountExcludeField")
    @Headers("X-Tenant:indigo-ext", "X-Api-Key:YOUR_API_KEY")
    fun getAccountExcludeField(): Call<JsonObject>

}
