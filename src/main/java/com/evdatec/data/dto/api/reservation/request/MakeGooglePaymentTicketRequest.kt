package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

/** Pays a ticket with a Google Pay token. */
class MakeGooglePaymentTicketRequest(@SerializedName("Data") val data: MakeGooglePaymentTicketRequestItem)
