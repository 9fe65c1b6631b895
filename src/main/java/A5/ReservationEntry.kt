package A5

import com.evdatec.data.dto.api.reservation.response.ReservationItemResponse

/** A reservation as the local store keeps it in a waiting-list cache entry. */
class ReservationEntry(val reservation: ReservationItemResponse? = null)
