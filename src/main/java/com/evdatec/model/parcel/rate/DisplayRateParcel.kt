package com.evdatec.model.parcel.rate

import java.io.Serializable
import java.util.Currency
import java.util.Locale

/** The chosen rate, as the purchase screens are handed it. */
class DisplayRateParcel(
    val rateId: String?,
    val rateName: String?,
    val lotId: String?,
    val countryCode: String?,
    val sourceChannel: String?,
    val sourceApp: String?,
    val currency: Currency?,
    /** The parking's start and end, ISO, when the rate was chosen for a time. */
    val parkingBeginDateTime: String? = null,
    val parkingEndDateTime: String? = null,
) : Serializable {
    /** The language the rate's texts are asked in: the device's. */
    fun getIsoLanguageCode(): String = Locale.getDefault().language
}
