package com.evdatec.domain.model.reservation

import com.google.gson.annotations.SerializedName
import org.threeten.bp.ZonedDateTime
import utils.DateUtils
import java.util.Currency

/**
 * A rate of a car park as the product lists show it. The rate lookup that the calendar reads
 * straight into it names its fields as the answers do.
 */
data class DisplayRateDomainModel(
    @SerializedName("rateId", alternate = ["RateId"])
    val rateId: String? = null,
    @SerializedName("rateName", alternate = ["RateName"])
    val rateName: String? = null,
    val shortDescription: String? = null,
    @SerializedName("amount", alternate = ["Amount"])
    val amount: Double = 0.0,
    var currency: Currency? = null,
    @SerializedName("locationId", alternate = ["LocationId"])
    val locationId: String? = null,
    @SerializedName("productType", alternate = ["ProductType"])
    val productType: String? = null,
    @SerializedName("fromDateISO", alternate = ["FromDate"])
    val fromDateISO: String? = null,
    val eventId: String? = null,
    val eventName: String? = null,
    val hasUpsellProducts: Boolean = false,
    /** The kinds of parking the rate is offered for. */
    val defaultCustomerFlows: List<ReservationType> = emptyList(),
    @SerializedName("toDateISO", alternate = ["ToDate"])
    val toDateISO: String? = null,
    @SerializedName("actualFromDateISO", alternate = ["ActualFromDate"])
    val actualFromDateISO: String? = null,
    @SerializedName("actualToDateISO", alternate = ["ActualToDate"])
    val actualToDateISO: String? = null,
    /** Where the rate is sold: the currency its car park charges in. */
    val locationData: LocationData? = null,
    /** The car park in the reservation system, as a waiting list is joined for it. */
    val eDataLocationId: String? = null,
    val benefitIcons: List<RateIconDomainModel> = emptyList(),
    /** The price the product list shows first, when the rate has one. */
    val adjustedAmount: Double? = null,
    /** A waiting-list pass whose buyer is asked whether it renews itself. */
    val isPromtAutoRenew: Boolean = false,
    /** What the price is made of, as the price breakdown lists it. */
    @SerializedName("rateTable", alternate = ["RateTable"])
    val rateTable: List<RateTableDomainModel>? = null,
) {
    // The times are read from their ISO texts, so that a product list handed between screens as
    // JSON keeps them
    val fromDate: ZonedDateTime? get() = fromDateISO?.let { DateUtils.parseDateTime(it) }
    val toDate: ZonedDateTime? get() = toDateISO?.let { DateUtils.parseDateTime(it) }
    val actualToDate: ZonedDateTime? get() = actualToDateISO?.let { DateUtils.parseDateTime(it) }

    fun isPrepaidCard() = productType == PREPAID_CARD

    fun isWaitingList() = productType == WAITING_LIST

    /** A pass renews itself each month if the user wants it to. */
    fun isAutoRenewPossible(reservationType: ReservationType) = reservationType == ReservationType.SEASON_TICKET

    data class LocationData(val currencyCode: String?)

    companion object {
        const val PREPAID_CARD = "PrepaidCard"
        const val WAITING_LIST = "WaitingList"
    }
}
