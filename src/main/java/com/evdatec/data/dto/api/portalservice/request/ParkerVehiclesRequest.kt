/*
 * Wraps the vehicle list object under the key vehicle.
 */
package com.evdatec.data.dto.api.portalservice.request

import com.google.gson.annotations.SerializedName

class ParkerVehiclesRequest(@SerializedName("vehicle") val vehicle: ParkerVehicleRequest)
