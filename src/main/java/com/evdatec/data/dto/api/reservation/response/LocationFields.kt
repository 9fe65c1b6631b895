package com.evdatec.data.dto.api.reservation.response

import com.google.gson.annotations.SerializedName

/** A car park's own fields; its restrictions are its terms and conditions. */
data class LocationFields(@SerializedName("TermsAndConditions") val termsAndConditions: String? = null)
