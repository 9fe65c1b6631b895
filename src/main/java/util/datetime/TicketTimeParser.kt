package util.datetime

import com.evdatec.domain.model.reservation.MakePaymentTicketDomainModel
import com.evdatec.domain.model.reservation.TicketInfoDomainModel
import time.DateParser
import time.DateTime
import utils.DateUtils

/**
 * Parses ticket timestamps in the ticket's time zone when the ticket carries a
 * timeZoneIdentifier. When it has none, or parsing in that zone yields nothing,
 * the timestamp is parsed with [DateUtils.parseDefault].
 */
object TicketTimeParser {

    /**
     * A null timeZoneIdentifier gives a null parser, which routes parsing to parseDefault.
     */
    private fun TicketInfoDomainModel.getTicketTimeZone(): DateParser? = timeZoneIdentifier
        ?.let { DateParser.of(it) }

    fun MakePaymentTicketDomainModel.getPaymentTimeZone(): DateParser? = timeZoneIdentifier
        ?.let { DateParser.of(it) }

    /**
     * A null parkingStartDate yields null without attempting any parse.
     */
    fun TicketInfoDomainModel.parseParkingStartTime(): DateTime? =
        parkingStartDate?.let { parseInTicketTimeZone(it, getTicketTimeZone()) }

    fun TicketInfoDomainModel.parseParkingEndTime(): DateTime? =
        parkingEndTime?.let { parseInTicketTimeZone(it, getTicketTimeZone()) }

    /**
     * Uses the payment model's own timeZoneIdentifier.
     */
    fun MakePaymentTicketDomainModel.parseFreeExitTime(): DateTime? =
        freeExitUntil?.let { parseInTicketTimeZone(it, getPaymentTimeZone()) }

    /**
     * A null result means both the zoned parse and the default parse returned null.
     */
    private fun parseInTicketTimeZone(isoDate: String, zone: DateParser?): DateTime? {
        return if (zone != null) {
            DateUtils.parseWithTimeZone(
                isoDate = isoDate,
                dateParser = zone,
            ) ?: DateUtils.parseDefault(
                isoDate = isoDate,
            )
        } else {
            DateUtils.parseDefault(
                isoDate = isoDate,
            )
        }
    }
}
