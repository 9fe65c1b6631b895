/*
 * Wraps a SaveVehicleRequest under the key data for the v3 endpoint.
 */
package com.evdatec.data.dto.api.account.v3.request

import com.evdatec.data.dto.api.account.request.SaveVehicleRequest

data class VehicleRequest(
    val data: SaveVehicleRequest,
)
