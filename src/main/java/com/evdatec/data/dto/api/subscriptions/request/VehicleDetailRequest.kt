/*
 * Describes a vehicle sent with reservation changes. Its alias properties and its setter write
 * through to the plain fields.
 */
package com.evdatec.data.dto.api.subscriptions.request

import com.google.gson.annotations.SerializedName

class VehicleDetailRequest(
    @SerializedName("Id") var id: Long = 0,
    @SerializedName("Active") var isActive: Boolean = true,
    @SerializedName("Make") var make: String? = null,
    @SerializedName("LicensePlate") var licensePlate: String? = null,
    @SerializedName("Colour") var colour: String? = null,
    @SerializedName("Model") var model: String? = null,
    @SerializedName("State") var state: String? = null,
    @SerializedName("StateCode") var stateCode: String? = null,
    @SerializedName("Country") var country: String? = null,
) {
    var idV3: String? = null

    // The sign-up step fills these under other names.
    var color: String?
        get() = colour
        set(value) { colour = value }
    /**
     * tag reads and writes licensePlate; nothing is stored separately.
     */
    var tag: String?
        get() = licensePlate
        set(value) { licensePlate = value }
    @JvmField
    var ISOLangCode: String? = null

    fun setISOLangCode(code: String?) {
        ISOLangCode = code
    }
}
