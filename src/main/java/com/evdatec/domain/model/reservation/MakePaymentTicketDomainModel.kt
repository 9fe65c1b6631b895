package com.evdatec.domain.model.reservation

/** A paid ticket: until when the car may leave without paying again, in the ticket's time zone. */
data class MakePaymentTicketDomainModel(
    val freeExitUntil: String? = null,
    val timeZoneIdentifier: String? = null,
)
