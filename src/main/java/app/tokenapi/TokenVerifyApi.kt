/*
 * Retrofit declaration of a POST to tokens/mverifyguest. It sends a TokenVerifyRequest body with
 * fixed tenant and API key headers and returns the reply as raw JSON.
 */
package app.tokenapi

import com.google.gson.JsonObject
import com.evdatec.data.dto.api.payment.request.TokenVerifyRequest
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Headers
import retrofit2.Call
interface TokenVerifyApi {
    @POST("tokens/mverifyguest")
    @Headers(
        "X-Tenant:example-ext",
        "X-Api-Key:YOUR_API_KEY"
    )
    fun verifyGuest(@Body request: TokenVerifyRequest): Call<JsonObject>
}
