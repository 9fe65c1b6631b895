package com.evdatec.domain.model.reservation

import java.math.BigDecimal
import java.util.Currency

/** A parking ticket read at the car park: when it entered, what is due and what it was given. */
data class TicketInfoDomainModel(
    val ticketNumber: String? = null,
    val parkingStartDate: String? = null,
    val parkingEndTime: String? = null,
    val timeZoneIdentifier: String? = null,
    val amountDue: BigDecimal? = null,
    val previousAmountPaid: BigDecimal? = null,
    val locationId: Int = 0,
    val currencySymbol: String? = null,
    val currencyCode: Currency? = null,
    val isDiscountCouponAvailable: Boolean = false,
    val originalAmount: BigDecimal? = null,
    val discountAmount: BigDecimal? = null,
    val validationName: String? = null,
    val gracePeriodMinutes: Int? = null,
    val parkingRate: BigDecimal? = null,
    val serviceFees: BigDecimal? = null,
)
