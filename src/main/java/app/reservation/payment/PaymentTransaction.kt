/*
 * An interface for one reservation payment. A guest or cart payment starts from a request, the
 * reservation, a promo code, a listener and the Google Pay helper; it is carried on with Google
 * Pay data plus a token, or with a return URI, and its result is read as a parking pass parcel.
 * The members with bodies at the end add no behaviour of their own: each forwards to one abstract
 * member, so an implementation only writes the abstract ones.
 */
package app.reservation.payment

import android.net.Uri
import com.evdatec.data.dto.api.reservation.request.AmendTransactionInfoRequest
import com.evdatec.data.dto.api.reservation.request.CreateReservationRequest
import com.evdatec.data.dto.api.reservation.request.GuestReservationRequest
import com.evdatec.domain.model.payment.TransactionListener
import com.evdatec.model.parcel.payment.ParkingPassParcel
import com.evdatec.model.reservation.Reservation
import com.google.android.gms.wallet.PaymentData
import network.ApiResultListener
import payment.gpay.GooglePayHelper

/**
 * One payment of a reservation, from its start to the confirmed parking pass.
 */
interface PaymentTransaction {
    val parkingPassParcel: ParkingPassParcel

    /**
     * Both cancel3DSPayment and setPayment3DSDialogCancelled land here, so whatever reset does is
     * also what cancelling the 3DS step does.
     */
    fun reset()

    fun startGuestPayment(
        guestReservationRequest: GuestReservationRequest,
        reservation: Reservation,
        promoCode: String,
        transactionListener: TransactionListener,
        gPayService: GooglePayHelper
    )

    /**
     * The screens may reach this through submitPayment, which passes its five arguments through
     * unchanged.
     */
    fun startCartPayment(
        reservationRequest: CreateReservationRequest,
        reservation: Reservation,
        promoCode: String,
        transactionListener: TransactionListener,
        gPayService: GooglePayHelper
    )

    fun amendTransactionInfo(amendTransactionInfoRequest: AmendTransactionInfoRequest, apiResponseListener: ApiResultListener)

    fun dismiss()

    fun updateEmail(emailAddress: String)

    /**
     * Reached through sendToken.
     */
    fun applyGooglePaymentData(paymentData: PaymentData, token: String)

    /**
     * Reached through both payWithGPayToken and sendPaymentToken.
     */
    fun applyCartPaymentData(paymentData: PaymentData, token: String)

    /**
     * Reached through both continueWithPayment and continuePayment.
     */
    fun handleReturnUri(uri: Uri)

    // The payment screens' models call these under other names; each is the member above it.
    val parkingPassInfo: ParkingPassParcel get() = parkingPassParcel
    fun getParkingPassInfoForPurchase(): ParkingPassParcel = parkingPassParcel
    fun cancel3DSPayment() = reset()
    fun setPayment3DSDialogCancelled() = reset()
    fun continueWithPayment(uri: Uri) = handleReturnUri(uri)
    fun payWithGPayToken(paymentData: PaymentData, token: String) = applyCartPaymentData(paymentData, token)
    fun continuePayment(uri: Uri) = handleReturnUri(uri)
    fun sendPaymentToken(paymentData: PaymentData, token: String) = applyCartPaymentData(paymentData, token)
    fun sendToken(paymentData: PaymentData, token: String) = applyGooglePaymentData(paymentData, token)
    fun submitPayment(
        reservationRequest: CreateReservationRequest,
        reservation: Reservation,
        promoCode: String,
        transactionListener: TransactionListener,
        gPayService: GooglePayHelper
    ) = startCartPayment(reservationRequest, reservation, promoCode, transactionListener, gPayService)
}
