package app.parking.mapper

import com.evdatec.data.dto.api.reservation.response.DisplayRateResponse
import com.evdatec.data.dto.api.reservation.response.ReservationItemResponse
import com.evdatec.domain.model.reservation.DisplayRateDomainModel

/**
 * Maps the reservation service's responses into what the screens show. Callers reach it under
 * several names; each is this one mapper.
 */
object DisplayRateMapper {
    @get:JvmName("mapperInstance")
    val mapper get() = this

    fun createDomainMapper() = this

    fun domainMapper() = this

    fun getMapper() = this

    /** A reservation item is kept as it comes: ExtendDetails reads its fields. */
    fun map(from: ReservationItemResponse) = from

    fun map(from: DisplayRateResponse) = DisplayRateDomainModel(
        rateId = from.rateId,
        rateName = from.rateName,
        amount = from.amount?.toDouble() ?: 0.0,
        currency = from.currency?.currencyCode,
        locationId = from.locationId,
        productType = from.productType,
        fromDateISO = from.fromDateISO,
        toDateISO = from.toDateISO,
        actualFromDateISO = from.actualFromDateISO,
        actualToDateISO = from.actualToDateISO,
    )
}
