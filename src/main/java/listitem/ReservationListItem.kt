package listitem

import com.evdatec.domain.model.reservation.UserReservationDomainModel
import reservationstate.ReservationActions
import time.DateTime

/** One row of the reservations list: a section header, a reservation or the footer. */
data class ReservationListItem(
    val type: Int,
    val actions: ReservationActions? = null,
    val model: UserReservationDomainModel? = null,
    val title: String? = null,
    val isUnpaid: Boolean = false,
    val isExpandable: Boolean = false,
    val startDateTime: DateTime? = null,
    val endDateTime: DateTime? = null,
)
