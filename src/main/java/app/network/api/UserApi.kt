/*
 * Queries the users list under a tenant path segment to check a user name. The tenant, API key and
 * brief flag have defaults, so callers pass only the name.
 */
package app.network.api

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.Call
import com.google.gson.JsonObject

interface UserApi {

    @GET(value = "{xTenant}/users")
    fun checkUserName(
        @Path("xTenant")xTenant: String= "indigo-ext",
        @Query(value = "username") username: String,
        @Query(value = "X-API-Key") apiKey: String = "YOUR_API_KEY",
        @Query(value = "briefRepresentation") briefRepresentation: Boolean = true,
    ): Call<JsonObject>
}
