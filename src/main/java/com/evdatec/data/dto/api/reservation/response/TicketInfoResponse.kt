package com.evdatec.data.dto.api.reservation.response

import D7.q_2
import D7.t_2
import J3.c_2
import util.DateUtils
import java.math.BigDecimal
import java.util.Currency

class TicketInfoResponse(
    @c_2("TicketNumber")
    val ticketNumber: String?,
    @c_2("ParkingStartDate")
    val parkingStartDate: String?,
    @c_2("DateTimeEnter")
    val dateTimeEnter: Int,
    @c_2("ParkingEndTime")
    val parkingEndTime: String?,
    @c_2("TimeZoneIdentifier")
    val timeZoneIdentifier: String?,
    @c_2("AmountDue")
    val amountDue: BigDecimal?,
    @c_2("PreviousAmountPaid")
    val previousAmountPaid: BigDecimal?,
    @c_2("NEPOS_LocationID")
    val neposLocationId: Int,
    @c_2("Id_Card")
    val idCard: String?,
    @c_2("CurrencySymbol")
    val currencySymbol: String?,
    @c_2("CurrencyCode")
    val currencyCode: Currency?,
    @c_2("DiscountCouponAvailable")
    val isDiscountCouponAvailable: Boolean?,
    @c_2("OriginalAmount")
    val originalAmount: BigDecimal?,
    @c_2("DiscountAmount")
    val discountAmount: BigDecimal?,
    @c_2("ValidationName")
    val validationName: String?,
    @c_2("GracePeriodMinutes")
    val gracePeriodMinutes: Int?,
    @c_2("ParkingRate")
    val parkingRate: BigDecimal?,
    @c_2("ServiceFees")
    val serviceFees: BigDecimal?
) {

    fun isDiscountAvailable(): Boolean {
        // A null flag is treated as no coupon available.
        return isDiscountCouponAvailable == true
    }

    private fun getZoneId(): q_2? {
        return timeZoneIdentifier?.let { q_2.v(it) }
    }

    // Parses in the ticket's time zone when known, otherwise falls back to parsing without a zone
    fun getParkingEndTimeISO(): t_2? {
        // A null end time gives null. If the zoned parse returns null, the zoneless parse is tried
        // too.
        return parkingEndTime?.let { endTime ->
            getZoneId()?.let { DateUtils.parseDateTimeInZone(endTime, it) } ?: DateUtils.parseDateTime(endTime)
        }
    }

    // Parses in the ticket's time zone when known, otherwise falls back to parsing without a zone
    fun getParkingStartDateISO(): t_2? {
        // Same fallback as the end time: a failed zoned parse also retries without a zone.
        return parkingStartDate?.let { startDate ->
            getZoneId()?.let { DateUtils.parseDateTimeInZone(startDate, it) } ?: DateUtils.parseDateTime(startDate)
        }
    }

    fun isZeroPaymentRequired(): Boolean {
        // compareTo ignores scale, so 0.00 counts as zero where equals would not; a missing amount
        // returns false.
        return amountDue?.compareTo(BigDecimal.ZERO) == 0
    }
}
