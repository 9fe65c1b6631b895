package com.evdatec.domain.model.reservation

import java.util.Currency

/** A rate of a car park as the product lists show it. */
data class DisplayRateDomainModel(
    val rateId: String? = null,
    val rateName: String? = null,
    val amount: Double = 0.0,
    var currency: Currency? = null,
    val locationId: String? = null,
    val productType: String? = null,
    val fromDateISO: String? = null,
    val toDate: String? = null,
    val actualToDate: String? = null,
    val eventId: String? = null,
    val eventName: String? = null,
    val hasUpsellProducts: Boolean = false,
    val defaultCustomerFlows: List<String> = emptyList(),
    val toDateISO: String? = null,
    val actualFromDateISO: String? = null,
    val actualToDateISO: String? = null,
    /** Where the rate is sold: the currency its car park charges in. */
    val locationData: LocationData? = null,
) {
    data class LocationData(val currencyCode: String?)
}
