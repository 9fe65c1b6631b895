/*
 * Maps a parking ticket payload by its SerializedName keys and adds helpers that read it: a
 * null-safe discount flag, zone-aware parsing of the start and end date strings, and a zero-amount
 * check. Both date getters take their zone from getZoneId.
 */
package com.evdatec.data.dto.api.reservation.response

import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import com.google.gson.annotations.SerializedName
import utils.DateUtils
import java.math.BigDecimal
import java.util.Currency

class TicketInfoResponse(
    @SerializedName("TicketNumber")
    val ticketNumber: String?,
    @SerializedName("ParkingStartDate")
    val parkingStartDate: String?,
    @SerializedName("DateTimeEnter")
    val dateTimeEnter: Int,
    @SerializedName("ParkingEndTime")
    val parkingEndTime: String?,
    @SerializedName("TimeZoneIdentifier")
    val timeZoneIdentifier: String?,
    @SerializedName("AmountDue")
    val amountDue: BigDecimal?,
    @SerializedName("PreviousAmountPaid")
    val previousAmountPaid: BigDecimal?,
    @SerializedName("NEPOS_LocationID")
    val neposLocationId: Int,
    @SerializedName("Id_Card")
    val idCard: String?,
    @SerializedName("CurrencySymbol")
    val currencySymbol: String?,
    @SerializedName("CurrencyCode")
    val currencyCode: Currency?,
    @SerializedName("DiscountCouponAvailable")
    val isDiscountCouponAvailable: Boolean?,
    @SerializedName("OriginalAmount")
    val originalAmount: BigDecimal?,
    @SerializedName("DiscountAmount")
    val discountAmount: BigDecimal?,
    @SerializedName("ValidationName")
    val validationName: String?,
    @SerializedName("GracePeriodMinutes")
    val gracePeriodMinutes: Int?,
    @SerializedName("ParkingRate")
    val parkingRate: BigDecimal?,
    @SerializedName("ServiceFees")
    val serviceFees: BigDecimal?
) {

    fun isDiscountAvailable(): Boolean {
        // A null flag counts as no discount, because only a literal true passes the comparison.
        return isDiscountCouponAvailable == true
    }

    /**
     * Returns null when no identifier is set, and ZoneId.of throws DateTimeException for an
     * identifier it cannot parse, which then reaches both date getters.
     */
    private fun getZoneId(): ZoneId? {
        return timeZoneIdentifier?.let { ZoneId.of(it) }
    }

    // Parses in the ticket's time zone when known, otherwise falls back to parsing without a zone
    fun getParkingEndTimeISO(): ZonedDateTime? {
        // The elvis also catches a null from parseDateTimeInZone, so a failed zoned parse is
        // retried without a zone. A null parkingEndTime returns null.
        return parkingEndTime?.let { endTime ->
            getZoneId()?.let { DateUtils.parseDateTimeInZone(endTime, it) } ?: DateUtils.parseDateTime(endTime)
        }
    }

    // Parses in the ticket's time zone when known, otherwise falls back to parsing without a zone
    fun getParkingStartDateISO(): ZonedDateTime? {
        return parkingStartDate?.let { startDate ->
            getZoneId()?.let { DateUtils.parseDateTimeInZone(startDate, it) } ?: DateUtils.parseDateTime(startDate)
        }
    }

    fun isZeroPaymentRequired(): Boolean {
        // compareTo ignores scale, so 0.00 counts as zero where equals would not, and a null
        // amountDue gives false.
        return amountDue?.compareTo(BigDecimal.ZERO) == 0
    }
}
