/*
 * Keeps at most one user reservation in memory, reached through the single companion instance.
 * Each set replaces the earlier value, clear drops it, and reads return null until a reservation
 * is set.
 */
package app.reservation.cache

import com.evdatec.domain.model.reservation.UserReservationDomainModel

class UserReservationCache: OngoingSessionManager {
    private var userReservation: UserReservationDomainModel? = null

    override fun clear() {
        userReservation = null
    }

    override fun setUserReservation(userReservation: UserReservationDomainModel) {
        this.userReservation = userReservation
    }

    override fun getUserReservation(): UserReservationDomainModel? {
        return userReservation
    }

    companion object {
        private val instance = UserReservationCache()

        fun getInstance(): UserReservationCache {
            return instance
        }
    }
}
