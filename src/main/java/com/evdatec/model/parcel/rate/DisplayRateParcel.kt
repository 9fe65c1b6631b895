package com.evdatec.model.parcel.rate

import java.io.Serializable
import java.util.Currency

/** The chosen rate, as the purchase screens are handed it. */
class DisplayRateParcel(
    val rateId: String?,
    val rateName: String?,
    val lotId: String?,
    val countryCode: String?,
    val sourceChannel: String?,
    val sourceApp: String?,
    val currency: Currency?,
) : Serializable
