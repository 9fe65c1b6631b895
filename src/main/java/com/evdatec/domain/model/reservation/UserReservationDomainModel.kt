/*
 * Carries one reservation of the account as an immutable, serializable value: its number, status,
 * rate, car park, dates, vehicles, price and display labels. A block of getters exposes some
 * fields under second names with no logic of their own. Three predicates answer questions from
 * rateType and the autoRenew and cancelable flags, which default to false when not passed.
 */
package com.evdatec.domain.model.reservation

import time.DateTime
import java.io.Serializable

/** A reservation of the account as My activity and the home page show it. */
data class UserReservationDomainModel(
    val reservationNumber: String,
    val status: ParkingStatus?,
    val rateType: RateType?,
    val carParkExternalName: String,
    val startDate: DateTime,
    val endDate: DateTime,
    val startDateLabel: String?,
    val countdown: String?,
    val endDateLabel: String?,
    val startDateValue: String?,
    val vehicles: List<VehicleDomainModel>,
    val barrierId: String?,
    val carParkName: String?,
    val ticketTypeValue: String?,
    val ticketTypeVrn: String?,
    val carParkAddress: String,
    val amount: String,
    val carParkStatus: String,
    val rateName: String?,
    val operatedBy: String?,
    val eventCartParkAddress: String?,
    val exitEndDateLabel: String?,
    val carParkSiteStatus: String?,
    val freeToPark: Boolean,
    val shouldShowPromoCode: Boolean,
    val shouldShowAltCta: Boolean,
    val vrnEntryTime: String?,
    val currency: String?,
    val parkingPassLink: String = "",
    val googleWalletUrl: String? = null,
    val locationId: String? = null,
    val rateId: String? = null,
    val autoRenew: Boolean = false,
    val cancelable: Boolean = false,
    val promoCode: String? = null,
    val promoCodeAmount: String? = null,
    val isPreAuth: Boolean = false,
    val isTicketlessEntryAvailable: Boolean = false,
    val isExtendable: Boolean = true,
) : Serializable {
    /**
     * Each alias returns its field unchanged, so reservationId equals reservationNumber, and
     * filteredVehicles is the whole vehicles list as given.
     */
    val reservationId get() = reservationNumber
    val parkingStatus get() = status
    val startDateTime get() = startDate
    val endDateTime get() = endDate
    val filteredVehicles get() = vehicles
    val location get() = carParkName

    /**
     * True only for FIXED_ACCESS_PASS; a null rateType gives false, because == in Kotlin compares
     * null without throwing.
     */
    fun isSeasonTicket() = rateType == RateType.FIXED_ACCESS_PASS

    /**
     * Both predicates just return the constructor flags, so a reservation built without them reads
     * false for each.
     */
    fun isAutoRenewable() = autoRenew

    fun isCancelable() = cancelable
}
