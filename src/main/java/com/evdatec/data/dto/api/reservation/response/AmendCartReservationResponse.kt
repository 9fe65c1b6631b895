package com.evdatec.data.dto.api.reservation.response

import com.google.gson.annotations.SerializedName

/** The answer to a change of a reservation; result code 200 means it was made. */
class AmendCartReservationResponse(@SerializedName("ResultCode") val resultCode: Int? = null)
