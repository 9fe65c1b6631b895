package com.evdatec.data.dto.api.subscriptions.request

import com.google.gson.annotations.SerializedName

class VehicleDetailRequest(
    @SerializedName("Id") var id: Int = 0,
    @SerializedName("Active") var active: Boolean = true,
    @SerializedName("Make") var make: String? = null,
    @SerializedName("LicensePlate") var licensePlate: String? = null,
    @SerializedName("Colour") var colour: String? = null,
    @SerializedName("Model") var model: String? = null,
    @SerializedName("State") var state: String? = null,
    @SerializedName("StateCode") var stateCode: String? = null,
    @SerializedName("Country") var country: String? = null,
) {
    var idV3: String? = null
    var ISOLangCode: String? = null
}
