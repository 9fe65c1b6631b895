package com.evdatec.data.dto.api.reservation.response

import com.google.gson.annotations.SerializedName
import vehicle.Vehicle

/** One reservation as the reservation service answers with it; its receipt comes as a page. */
class ReservationItemResponse(
    @SerializedName("ReservationHtml") val reservationHtml: String? = null,
    @SerializedName("Id") val id: String? = null,
    @SerializedName("ReservationNumber") val reservationNumber: String = "",
    @SerializedName("WaitingListKey") val waitingListKey: String? = null,
    @SerializedName("Status") val status: String? = null,
    @SerializedName("RateType") val rateType: String? = null,
    @SerializedName("RateId") val rateId: String? = null,
    @SerializedName("RateName") val rateName: String? = null,
    @SerializedName("LocationId") val locationId: String? = null,
    @SerializedName("LocationName") val location: String? = null,
    @SerializedName("SecondaryLocationName") val secondaryLocation: String? = null,
    @SerializedName("CarParkExternalName") val carParkExternalName: String? = null,
    @SerializedName("CarParkName") val carParkName: String? = null,
    @SerializedName("CarParkAddress") val carParkAddress: String? = null,
    @SerializedName("CarParkStatus") val carParkStatus: String? = null,
    @SerializedName("CarParkSiteStatus") val carParkSiteStatus: String? = null,
    @SerializedName("EventCarParkAddress") val eventCartParkAddress: String? = null,
    @SerializedName("OperatedBy") val operatedBy: String? = null,
    @SerializedName("StartDate") val startDate: String = "",
    @SerializedName("EndDate") val endDate: String = "",
    @SerializedName("StartDateLabel") val startDateLabel: String? = null,
    @SerializedName("StartDateValue") val startDateValue: String? = null,
    @SerializedName("EndDateLabel") val endDateLabel: String? = null,
    @SerializedName("ExitEndDateLabel") val exitEndDateLabel: String? = null,
    @SerializedName("Countdown") val countdown: String? = null,
    @SerializedName("TimeZoneId") val timeZoneId: String? = null,
    @SerializedName("BarrierId") val barrierId: String? = null,
    @SerializedName("TicketTypeValue") val ticketTypeValue: String? = null,
    @SerializedName("TicketTypeVrn") val ticketTypeVrn: String? = null,
    @SerializedName("VrnEntryTime") val vrnEntryTime: String? = null,
    @SerializedName("Amount") val amount: String? = null,
    @SerializedName("CurrencyCode") val currency: String? = null,
    @SerializedName("FreeToPark") val freeToPark: Boolean = false,
    @SerializedName("Vehicles") val vehicles: List<Vehicle>? = null,
    @SerializedName("ResultCode") val resultCode: Int = 0,
    @SerializedName("Error") val error: String? = null,
)
