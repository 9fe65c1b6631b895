/*
 * Details of a reservation amendment: the customer's name, address and contact, the reservation,
 * car park and rate, the requested and actual dates, the vehicle and the flow type. Every property
 * is a nullable var that starts at null, so a caller sets only what it has, and Gson leaves null
 * properties out of the JSON by default.
 */
package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

class AmendTransactionInfoRequest {
    @SerializedName("FirstName") var firstName: String? = null
    @SerializedName("LastName") var lastName: String? = null
    @SerializedName("UserAddressLine1") var userAddressLine1: String? = null
    @SerializedName("UserCity") var userCity: String? = null
    @SerializedName("UserState") var userState: String? = null
    @SerializedName("UserPostalCode") var userPostalCode: String? = null
    @SerializedName("UserNr") var userNr: String? = null
    @SerializedName("UserEmail") var userEmail: String? = null
    @SerializedName("ISOLangCode") var isoLangCode: String? = null
    @SerializedName("ReservationId") var reservationId: String? = null
    @SerializedName("LocationId") var locationId: String? = null
    @SerializedName("RateId") var rateId: String? = null
    @SerializedName("FromDate") var fromDate: String? = null
    @SerializedName("ToDate") var toDate: String? = null
    @SerializedName("ActualFromDate") var actualFromDate: String? = null
    @SerializedName("ActualToDate") var actualToDate: String? = null
    /**
     * VehicleId is numeric, unlike the string ids above.
     */
    @SerializedName("VehicleId") var vehicleId: Long? = null
    @SerializedName("CustomerFlowType") var customerFlowType: String? = null
}
