package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

/** Pays a ticket as a guest, with the token of a card entered for this payment. */
class GuestPaymentTicketRequest(@SerializedName("Data") val data: GuestPaymentTicketRequestItem)
