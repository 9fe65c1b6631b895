/*
 * Callbacks the ticket model uses to report loading, ticket info, car park choice, payment and
 * promo code results to its presenter. The defaulted methods at the end let the model call them by
 * its own names. Each forwards to one abstract callback, so implementers need supply only the
 * abstract ones.
 */
package com.evdatec.ui.ticket

import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.domain.model.reservation.TicketInfoDomainModel

/** What the ticket screen's model reports to its presenter. */
interface TicketContract {
    fun hideLoadingState()
    fun onPaymentStateReset()
    fun onLoadingComplete()
    fun onCarParkLoaded(carPark: CarPark)
    fun onPaymentMethodChosen(paymentMethod: PaymentMethod)
    fun onLoadingStarted()
    fun onTicketInfoLoaded(ticketInfo: TicketInfoDomainModel?)
    fun onCarParkSelected(carPark: CarPark)
    fun onFetchLocationFailure()
    fun onFetchTicketError(error: String)
    fun onFetchTicketFailure()
    /**
     * The two overloads differ only in type: TicketModel passes a string resource to the Int one
     * and a mapped message to the String one. A bare null matches both, so it needs a typed
     * argument.
     */
    fun onRedeemPromoCodeError(errorRes: Int?)
    fun onRedeemPromoCodeError(error: String?)
    fun onRedeemPromoCodeGenericError()
    fun onRedeemPromoCodeValid(promoCode: String)
    fun onTicketGPayPaymentSuccessful()
    fun onTicketPaymentError(message: String)
    fun onTicketPaymentFailure()
    fun onTicketPaymentSuccessful()
    fun onPaymentMethodUpdated(paymentMethod: PaymentMethod)
    fun fetchUserLocation()
    fun onLocationPermissionRequired()

    // The model's names for the same steps.
    fun showTicketInfo(ticketInfo: TicketInfoDomainModel?) = onTicketInfoLoaded(ticketInfo)
    fun showCarPark(carPark: CarPark) = onCarParkLoaded(carPark)
    fun hideLoading() = hideLoadingState()
    fun showLoading() = onLoadingStarted()
    fun showPaymentMethod(paymentMethod: PaymentMethod) = onPaymentMethodUpdated(paymentMethod)
    fun showCreditCard(paymentMethod: PaymentMethod) = onPaymentMethodChosen(paymentMethod)
    fun showPaymentOptions() = onPaymentStateReset()
    fun showParkingLocation(carPark: CarPark) = onCarParkSelected(carPark)
    /**
     * searchParksNear calls this when no park with a grsId is found, so the presenter hears of it
     * through onLoadingComplete.
     */
    fun showNoParkFound() = onLoadingComplete()
    fun showNoParkSelected() = fetchUserLocation()
}
