/*
 * Sends vehicle saves through a client built on AuthorizedBaseService, which is given the auth
 * endpoint and the logout interceptor. saveVehicle wraps the SaveVehicleRequest in a
 * VehicleRequest and enqueues addVehicle. updateVehicle forwards to saveVehicle, so both names
 * make the same call.
 */
package app.account.vehicle

import android.content.Context
import app.network.api.VehicleApi
import com.evdatec.data.dto.api.account.request.SaveVehicleRequest
import com.evdatec.data.dto.api.account.v3.request.VehicleRequest
import com.evdatec.data.network.adapter.CallAdapterFactoryProvider
import com.evdatec.data.services.old.base.AuthorizedBaseService
import network.ApiResultListener
import network.LogoutInterceptor
import retrofit2.Retrofit

/**
 * The account's vehicles; the endpoint saves a vehicle whether it is new or changed.
 */
class VehicleService(
    context: Context,
    endpoint: String,
    authEndpoint: String,
    logoutInterceptor: LogoutInterceptor
) : AuthorizedBaseService(context, authEndpoint, logoutInterceptor) {

    private val api: VehicleApi

    init {
        // Must run before okHttpClientBuilder.build() for its settings on the builder to reach
        // this client.
        configureClient()
        api = Retrofit.Builder()
            .baseUrl(endpoint)
            .addConverterFactory(CallAdapterFactoryProvider.create())
            .client(okHttpClientBuilder.build())
            .build()
            .create(VehicleApi::class.java)
    }

    fun saveVehicle(request: SaveVehicleRequest, accountId: String?, listener: ApiResultListener) {
        // The nullable accountId goes to addVehicle as given.
        api.addVehicle(accountId, VehicleRequest(request)).enqueue(createCallback(listener))
    }

    fun updateVehicle(request: SaveVehicleRequest, accountId: String?, listener: ApiResultListener) =
        saveVehicle(request, accountId, listener)
}
