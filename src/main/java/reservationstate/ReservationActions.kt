package reservationstate

/** Where a reservation stands for what the user may do with it: going on, to come, or past. */
enum class ReservationActions { ACTIVE, UPCOMING, HISTORY }
