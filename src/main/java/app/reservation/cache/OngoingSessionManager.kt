package app.reservation.cache

import com.evdatec.domain.model.reservation.UserReservationDomainModel

/** Keeps the parking session that is going on now, if any. */
class OngoingSessionManager {
    private var currentReservation: UserReservationDomainModel? = null

    fun save(reservation: UserReservationDomainModel) {
        currentReservation = reservation
    }

    fun getCurrentReservation(): UserReservationDomainModel? = currentReservation

    fun clear() = clearSession()

    fun reset() = clearSession()

    fun clearSession() {
        currentReservation = null
    }
}
