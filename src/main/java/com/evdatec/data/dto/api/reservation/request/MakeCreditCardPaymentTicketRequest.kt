package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

/** Pays a ticket with a saved card. */
class MakeCreditCardPaymentTicketRequest(@SerializedName("Data") val data: MakeCreditCardPaymentTicketRequestItem)
