package app.tokenapi

import com.google.gson.j_2
import com.evdatec.data.dto.api.payment.request.TokenConversionRequest
import httpapi.BodyParam
import httpapi.RequestPath
import httpapi.StaticHeaders
import retrofit2.b_2

interface TokenConversionApi {
    /**
     * Both headers are the same on every call, and the request is sent as the body.
     */
    @RequestPath("tokens/mvalidate")
    @StaticHeaders(
        "X-Tenant:example-ext",
        "X-Api-Key:YOUR_API_KEY"
    )
    fun validate(@BodyParam request: TokenConversionRequest): b_2<j_2>
}
