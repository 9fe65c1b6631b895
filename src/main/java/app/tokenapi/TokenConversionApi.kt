package app.tokenapi

import com.google.gson.JsonElement
import com.evdatec.data.dto.api.payment.request.TokenConversionRequest
import httpapi.BodyParam
import httpapi.RequestPath
import httpapi.StaticHeaders
import retrofit2.Call
interface TokenConversionApi {
    /**
     * Both headers are the same on every call, and the request is sent as the body.
     */
    @RequestPath("tokens/mvalidate")
    @StaticHeaders(
        "X-Tenant:example-ext",
        "X-Api-Key:YOUR_API_KEY"
    )
    fun validate(@BodyParam request: TokenConversionRequest): Call<JsonElement>
}
