/*
 * Sends vehicles for a user under LAZVehicleDetail and UserId; the secondary constructor wraps a
 * single vehicle in a one-item list.
 */
package com.evdatec.data.dto.api.account.request

import com.evdatec.data.dto.api.subscriptions.request.VehicleDetailRequest
import com.google.gson.annotations.SerializedName

class SaveVehicleRequest(
    @SerializedName("LAZVehicleDetail") val LAZVehicleDetail: List<VehicleDetailRequest>,
    @SerializedName("UserId") val userId: String?,
) {
    constructor(vehicle: VehicleDetailRequest, userId: String?) : this(listOf(vehicle), userId)
}
