package app.reservation.cache

/** Keeps the parking session that is going on now, if any. */
class OngoingSessionManager {
    private var currentReservation: Any? = null

    fun clear() = clearSession()

    fun reset() = clearSession()

    fun clearSession() {
        currentReservation = null
    }
}
