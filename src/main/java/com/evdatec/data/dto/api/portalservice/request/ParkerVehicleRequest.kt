/*
 * Lists a parker's vehicles under items, nested inside the vehicle key.
 */
package com.evdatec.data.dto.api.portalservice.request

import com.google.gson.annotations.SerializedName

class ParkerVehicleRequest(@SerializedName("items") val items: List<VehicleRequest>)
