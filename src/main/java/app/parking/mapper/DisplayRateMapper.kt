package app.parking.mapper

import com.evdatec.data.dto.api.reservation.response.ReservationItemResponse

/**
 * Maps the reservation service's responses into what the screens show. Callers reach it under
 * several names; each is this one mapper.
 */
object DisplayRateMapper {
    @get:JvmName("mapperInstance")
    val mapper get() = this

    fun createDomainMapper() = this

    /** A reservation item is kept as it comes: ExtendDetails reads its fields. */
    fun map(from: ReservationItemResponse) = from
}
