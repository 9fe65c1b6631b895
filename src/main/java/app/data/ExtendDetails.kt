/*
 * Wraps one reservation response for use in the app. Most properties copy one field of the
 * response at construction, and a few getters return another property under a second name. The
 * vehicle properties keep only the account's vehicles whose license plate the reservation lists,
 * and expose that subset as a first vehicle and as a joined string.
 */
package app.data

import com.evdatec.data.dto.api.reservation.response.ReservationItemResponse
import vehicle.Vehicle

/**
 * A reservation as the app stores it: the reservation's fields with the account's vehicles that
 * it names (all of them when it names none).
 */
class ExtendDetails(item: ReservationItemResponse, vehicles: List<Vehicle>?) {
    val id = item.id
    val reservationNumber = item.reservationNumber
    val reservationId get() = reservationNumber
    val status = item.status
    val rateType = item.rateType
    val rateId = item.rateId
    val rateName = item.rateName
    val locationId = item.locationId
    val location = item.location
    val secondaryLocation = item.secondaryLocation
    val carParkExternalName = item.carParkExternalName
    val carParkName = item.carParkName
    val carParkAddress = item.carParkAddress
    val carParkStatus = item.carParkStatus
    val carParkSiteStatus = item.carParkSiteStatus
    val eventCartParkAddress = item.eventCartParkAddress
    val operatedBy = item.operatedBy
    val startDate = item.startDate
    val endDate = item.endDate
    val endDateISO get() = endDate
    val startDateLabel = item.startDateLabel
    val startDateValue = item.startDateValue
    val endDateLabel = item.endDateLabel
    val exitEndDateLabel = item.exitEndDateLabel
    val countdown = item.countdown
    val timeZoneId = item.timeZoneId
    val barrierId = item.barrierId
    val ticketTypeValue = item.ticketTypeValue
    val ticketTypeVrn = item.ticketTypeVrn
    val vrnEntryTime = item.vrnEntryTime
    /**
     * A missing amount becomes "0", so readers of this property get a value instead of null.
     */
    val amount = item.amount ?: "0"
    val currency = item.currency
    val currencyCode get() = currency
    val freeToPark = item.freeToPark
    val cancelable = item.cancelable
    val autoRenew = item.autoRenew
    /**
     * A null vehicles argument counts as an empty list. Example: with account plates A, B and C
     * and reservation plates C and A, the result is [A, C], in the account's order. With no
     * reservation plates, all three are kept.
     */
    val filteredVehicleList: List<Vehicle> = vehicles.orEmpty().filter { vehicle ->
        item.vehicles.isNullOrEmpty() || item.vehicles.any { it.licensePlate == vehicle.licensePlate }
    }
    /**
     * Throws NoSuchElementException when the filtered list is empty, for example when no account
     * vehicle matches any listed plate.
     */
    val vehicle get() = filteredVehicleList.first()
    /**
     * Joins the plates with a comma and a space, so the example above gives "A, C".
     */
    val vehiclesAsCommaSeparatedList get() = filteredVehicleList.joinToString(", ") { it.licensePlate }
}
