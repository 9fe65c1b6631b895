package guest

import com.evdatec.data.dto.api.reservation.request.GuestGooglePaymentTicketRequest
import com.evdatec.data.dto.api.reservation.request.GuestPaymentTicketRequest
import network.ApiResultListener

/** Reservation calls made without an account: a guest paying a ticket. */
interface UnauthorisedReservationsApi {
    fun payWithCreditCard(request: GuestPaymentTicketRequest, listener: ApiResultListener)
    fun payWithGooglePay(request: GuestGooglePaymentTicketRequest, listener: ApiResultListener)
}
