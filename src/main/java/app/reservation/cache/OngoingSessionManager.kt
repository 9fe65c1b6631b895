package app.reservation.cache

import com.evdatec.domain.model.reservation.UserReservationDomainModel

/** Keeps the parking session that is going on now, if any. */
interface OngoingSessionManager {
    fun clear()

    fun setUserReservation(userReservation: UserReservationDomainModel)

    fun getUserReservation(): UserReservationDomainModel?

    // The screens keep and read the session under these names as well.
    fun save(reservation: UserReservationDomainModel) = setUserReservation(reservation)

    fun getCurrentReservation(): UserReservationDomainModel? = getUserReservation()

    fun reset() = clear()

    fun clearSession() = clear()
}
