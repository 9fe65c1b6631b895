/*
 * Sends a guest's ticket payment, by card or by Google Pay, to the reservation backend through
 * Retrofit. The constructor configures the inherited OkHttp builder, builds a Retrofit instance on
 * the given base URL and creates the GuestTicketApi proxy once. Each pay method enqueues its call
 * asynchronously. It reports the outcome to the listener through the callback that the inherited
 * createCallback makes from it.
 */
package guest

import android.content.Context
import com.evdatec.data.dto.api.reservation.request.GuestGooglePaymentTicketRequest
import com.evdatec.data.dto.api.reservation.request.GuestPaymentTicketRequest
import com.evdatec.data.network.adapter.CallAdapterFactoryProvider
import com.evdatec.data.services.old.base.BaseRetrofitService
import com.google.gson.JsonObject
import network.ApiResultListener
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * The guest ticket payments, on the reservation backend without a signed-in user.
 */
class UnauthorisedReservationsApiImpl(
    indigo: Context,
    reservationBaseUrl: String,
) : BaseRetrofitService(indigo), UnauthorisedReservationsApi {

    /**
     * Both calls post to the same path with the same fixed headers; only the request body type
     * differs.
     */
    private interface GuestTicketApi {
        @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
        @POST("MakePaymentTicket2JSONPOST")
        fun payWithCreditCard(@Body request: GuestPaymentTicketRequest): Call<JsonObject>

        @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
        @POST("MakePaymentTicket2JSONPOST")
        fun payWithGooglePay(@Body request: GuestGooglePaymentTicketRequest): Call<JsonObject>
    }

    private val api: GuestTicketApi

    /**
     * configureClient() is called before okHttpClientBuilder.build(), so the client is built only
     * after that setup step. The factory from CallAdapterFactoryProvider.create() is registered as
     * the converter for request and response bodies.
     */
    init {
        configureClient()
        api = Retrofit.Builder()
            .baseUrl(reservationBaseUrl)
            .addConverterFactory(CallAdapterFactoryProvider.create())
            .client(okHttpClientBuilder.build())
            .build()
            .create(GuestTicketApi::class.java)
    }

    /**
     * enqueue returns at once; the result reaches the listener later through the callback, not as
     * a return value.
     */
    override fun payWithCreditCard(request: GuestPaymentTicketRequest, listener: ApiResultListener) {
        api.payWithCreditCard(request).enqueue(createCallback(listener))
    }

    override fun payWithGooglePay(request: GuestGooglePaymentTicketRequest, listener: ApiResultListener) {
        api.payWithGooglePay(request).enqueue(createCallback(listener))
    }
}
