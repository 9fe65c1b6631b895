package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

/** Pays a ticket as a guest with a Google Pay token. */
class GuestGooglePaymentTicketRequest(@SerializedName("Data") val data: GuestGooglePaymentTicketRequestItem)
