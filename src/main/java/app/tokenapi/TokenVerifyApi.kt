package app.tokenapi

import com.google.gson.JsonElement
import com.evdatec.data.dto.api.payment.request.TokenVerifyRequest
import httpapi.BodyParam
import httpapi.RequestPath
import httpapi.StaticHeaders
import retrofit2.Call
interface TokenVerifyApi {
    /**
     * Both headers are the same on every call, and the request is sent as the body.
     */
    @RequestPath("tokens/mverifyguest")
    @StaticHeaders(
        "X-Tenant:example-ext",
        "X-Api-Key:YOUR_API_KEY"
    )
    fun verifyGuest(@BodyParam request: TokenVerifyRequest): Call<JsonElement>
}
