/*
 * Converts reservation responses into domain models through map overloads that Kotlin picks by
 * argument type. These cover location data, payment tickets, rates, upsell options and ticket
 * info. The object holds no state, so every accessor that returns it gives the same mapper.
 * Missing amounts get defaults, and flow names that match no ReservationType are dropped.
 */
package app.parking.mapper

import com.evdatec.data.dto.api.reservation.response.DisplayRateResponse
import com.evdatec.data.dto.api.reservation.response.MakePaymentTicketResponse
import com.evdatec.data.dto.api.reservation.response.UpSellProductsResponse
import com.evdatec.domain.model.reservation.UpSellProductDomainModel
import java.math.BigDecimal
import com.evdatec.domain.model.reservation.MakePaymentTicketDomainModel
import com.evdatec.data.dto.api.reservation.response.ReservationItemResponse
import com.evdatec.data.dto.api.reservation.response.TicketInfoResponse
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.domain.model.reservation.LocationDataBindDomainModel
import com.evdatec.data.dto.api.reservation.response.LocationDataBindResponse
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.domain.model.reservation.TicketInfoDomainModel

/**
 * Maps the reservation service's responses into what the screens show. Callers reach it under
 * several names; each is this one mapper.
 */
object DisplayRateMapper {
    /**
     * The getter is renamed because its default JVM name, getMapper, would clash with the
     * getMapper function below.
     */
    @get:JvmName("mapperInstance")
    val mapper get() = this

    fun createDomainMapper() = this

    fun domainMapper() = this

    fun getMapper() = this

    fun create() = this

    fun mapper() = this

    fun getInstance() = this

    fun ticketInfoMapper() = this

    fun paymentMapper() = this

    fun map(from: LocationDataBindResponse) = LocationDataBindDomainModel(from.merchantId, from.name, from.timeZoneIdentifier)

    fun map(from: MakePaymentTicketResponse) = MakePaymentTicketDomainModel(from.freeExitUntil, from.timeZoneIdentifier)

    /** A reservation item is kept as it comes: ExtendDetails reads its fields. */
    fun map(from: ReservationItemResponse) = from

    /** An answer that didn't parse maps to no rate. */
    @JvmName("mapOptional")
    fun map(from: DisplayRateResponse?): DisplayRateDomainModel? = from?.let { map(it) }

    /**
     * A missing additionalAmount becomes BigDecimal.ZERO, so an option with no extra charge
     * carries zero rather than null.
     */
    fun map(from: UpSellProductsResponse.Option) =
        UpSellProductDomainModel(from.rateId, from.rateName, from.additionalAmount ?: BigDecimal.ZERO)

    /**
     * amount becomes a Double, or 0.0 when absent. locationData takes the currency's code, or null
     * when there is no currency. locationId fills both locationId and eDataLocationId. A flow
     * survives only if it equals a ReservationType entry name exactly, case included. Unknown or
     * differently-cased names are dropped rather than failing the mapping.
     */
    fun map(from: DisplayRateResponse) = DisplayRateDomainModel(
        rateId = from.rateId,
        rateName = from.rateName,
        shortDescription = from.shortDescription,
        amount = from.amount?.toDouble() ?: 0.0,
        currency = from.currency,
        locationData = DisplayRateDomainModel.LocationData(from.currency?.currencyCode),
        locationId = from.locationId,
        productType = from.productType,
        fromDateISO = from.fromDateISO,
        toDateISO = from.toDateISO,
        actualFromDateISO = from.actualFromDateISO,
        actualToDateISO = from.actualToDateISO,
        defaultCustomerFlows = from.defaultCustomerFlows.mapNotNull { flow -> ReservationType.entries.firstOrNull { it.name == flow } },
        eventId = from.eventId,
        eventName = from.eventName,
        eDataLocationId = from.locationId,
        rateTable = from.rateTable,
        hasUpsellProducts = from.hasUpsellProducts,
    )

    /**
     * neposLocationId becomes locationId, and isDiscountCouponAvailable comes from calling
     * isDiscountAvailable on the response. Every other field is copied under its own name.
     */
    fun map(from: TicketInfoResponse) = TicketInfoDomainModel(
        ticketNumber = from.ticketNumber,
        parkingStartDate = from.parkingStartDate,
        parkingEndTime = from.parkingEndTime,
        timeZoneIdentifier = from.timeZoneIdentifier,
        amountDue = from.amountDue,
        previousAmountPaid = from.previousAmountPaid,
        locationId = from.neposLocationId,
        currencySymbol = from.currencySymbol,
        currencyCode = from.currencyCode,
        isDiscountCouponAvailable = from.isDiscountAvailable(),
        originalAmount = from.originalAmount,
        discountAmount = from.discountAmount,
        validationName = from.validationName,
        gracePeriodMinutes = from.gracePeriodMinutes,
        parkingRate = from.parkingRate,
        serviceFees = from.serviceFees,
    )
}
