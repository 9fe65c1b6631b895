/*
 * Declares the Retrofit endpoints for account records and stored payment cards. Each one sends the
 * same fixed X-Tenant header and returns a raw Gson JSON Call that the caller must enqueue or
 * execute. AccountService turns its requests into these calls, picks one of two separately
 * injected AccountApi instances per operation, and hands every result to ApiResponseHandler.
 */
package app.network.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.DELETE
import retrofit2.http.PUT
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.Call
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.evdatec.data.dto.api.account.request.AddCreditCardRequest
import com.evdatec.data.dto.api.account.v3.request.CreateAccountRequest
import com.evdatec.data.dto.api.account.v3.request.UpdateAddressRequest
import com.evdatec.data.dto.api.account.v3.request.UpdateNotificationsSettingRequest
import com.evdatec.data.dto.api.account.v3.request.UpdateUserNameRequest

interface AccountApi {

    /**
     * The only endpoint here that returns a JSON array, so AccountService pairs it with
     * ApiResponseHandler.arrayCallback rather than objectCallback.
     */
    @GET(value = "subscription/account/list")
    @Headers("X-Tenant:indigo-ext")
    fun getAccounts(
        @Query(value = "user") userName: String
    ): Call<JsonArray>

    /**
     * The API key travels as a query parameter. AccountService never passes it, so the default
     * value is what gets sent from there.
     */
    @POST(value = "subscription/account/create")
    @Headers("X-Tenant:indigo-ext")
    fun createAccount(
        @Body requestBody: CreateAccountRequest,
        @Query(value = "X-API-Key") apiKey: String = "YOUR_API_KEY"
    ): Call<JsonObject>

    /**
     * This method, updateAddress and updateUserName all PUT to the same path, and the three differ
     * only in the request body they send.
     */
    @PUT(value = "subscription/account")
    @Headers("X-Tenant:indigo-ext")
    fun updateNotificationsSetting(@Body requestBody: UpdateNotificationsSettingRequest): Call<JsonObject>

    @POST(value = "subscription/account/payment/method/{userId}")
    @Headers("X-Tenant:indigo-ext")
    fun addCreditCard(
        @Path("userId") userId: String?, @Body requestBody: AddCreditCardRequest
    ): Call<JsonObject>

    @PUT(value = "subscription/account/payment/method/default/{userId}/{cardId}")
    @Headers("X-Tenant:indigo-ext")
    fun setDefaultCard(
        @Path("userId") userId: String?,
        @Path("cardId") cardId: String
    ): Call<JsonObject>

    @DELETE(value = "subscription/account/payment/method/{userId}/{cardId}")
    @Headers("X-Tenant:indigo-ext")
    fun deleteCard(
        @Path("userId") userId: String?,
        @Path("cardId") cardId: String
    ): Call<JsonObject>

    @PUT(value = "subscription/account")
    @Headers("X-Tenant:indigo-ext")
    fun updateAddress(@Body requestBody: UpdateAddressRequest): Call<JsonObject>

    @PUT(value = "subscription/account")
    @Headers("X-Tenant:indigo-ext")
    fun updateUserName(@Body requestBody: UpdateUserNameRequest): Call<JsonObject>
}
