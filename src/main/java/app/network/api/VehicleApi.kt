/*
 * Adds or deletes a vehicle for a user, addressing the user by a path relative to the client's
 * base URL and sending the fixed X-Tenant header. Deletion names the vehicle in a query parameter.
 */
package app.network.api

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.Call
import com.google.gson.JsonObject
import com.evdatec.data.dto.api.account.v3.request.VehicleRequest

interface VehicleApi {

    @Headers("X-Tenant:indigo-ext")
    @POST(value = "{userId}")
    fun addVehicle(
        @Path("userId") userId: String?,
        @Body request: VehicleRequest
    ): Call<JsonObject>

    @Headers("X-Tenant:indigo-ext")
    @DELETE(value = "{userId}")
    fun deleteVehicle(
        @Path("userId") userId: String?,
        @Query(value = "vehicleId") vehicleId: String
    ): Call<JsonObject>
}
