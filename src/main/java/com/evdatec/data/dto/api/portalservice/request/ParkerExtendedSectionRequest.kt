/*
 * Nests a parker's vehicles under the key vehicles.
 */
package com.evdatec.data.dto.api.portalservice.request

import com.google.gson.annotations.SerializedName

class ParkerExtendedSectionRequest(@SerializedName("vehicles") val vehicles: ParkerVehiclesRequest)
