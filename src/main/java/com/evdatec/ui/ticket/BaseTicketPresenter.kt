/*
 * Declares the ticket screen's model: read-only state such as country, login, payment methods and
 * reservation, and the steps its presenter drives. Many steps can also be reached under a second
 * name that forwards to them. Results go back through the cast presenter property rather than as
 * return values.
 */
package com.evdatec.ui.ticket

import com.elvibex.simplemvp.MapCameraCallback
import com.evdatec.domain.model.account.CreditCard
import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.domain.model.carparkdata.LatitudeLongitude
import com.evdatec.model.parcel.payment.TicketPassParcel
import com.evdatec.model.reservation.Reservation
import com.google.android.gms.wallet.PaymentData

/** The ticket screen's model as its presenter sees it; it reports back through [TicketContract]. */
abstract class BaseTicketPresenter : MapCameraCallback() {
    /**
     * Works only once the attached presenter implements TicketContract; otherwise the cast throws.
     * The JVM name keeps the getter from clashing with the inherited getPresenter().
     */
    protected val presenter: TicketContract
        @JvmName("ticketPresenter") get() = getPresenter() as TicketContract

    /**
     * TicketModel reads this from the API client's configured country on each access. It gates
     * both the Google Pay check and the location lookup before a park is shown.
     */
    abstract val isCanadianCountry: Boolean
    abstract val isGPaySupported: Boolean
    abstract val isUserLoggedIn: Boolean
    abstract val paymentMethods: List<PaymentMethod>
    abstract val reservation: Reservation
    abstract val selectedPaymentMethod: PaymentMethod?
    abstract val ticketPassInfo: TicketPassParcel?

    abstract fun fetchTicketInfo()
    abstract fun submitCreditCardPayment()
    abstract fun checkGPayAvailability()
    abstract fun hasPendingTicket(): Boolean
    abstract fun loadPaymentMethod()
    abstract fun trackTicketCardPressed()
    abstract fun trackTicketLocationPressed()
    abstract fun trackTicketInfoFailed()
    abstract fun trackPurchaseSuccessful()
    abstract fun trackTicketPaymentMade()
    abstract fun setUserTicketNumber(ticketNumber: String)
    abstract fun searchParksNear(latitudeLongitude: LatitudeLongitude)
    abstract fun onCreditCardSelected(card: CreditCard)
    abstract fun resetTicketSelection()
    abstract fun redeemPromoCode(promoCode: String)
    /**
     * TicketModel sends the payment only after the provider's callback reports a token, and builds
     * the request from paymentData itself.
     */
    abstract fun onGPayDataReceived(paymentData: PaymentData)
    abstract fun showSelectedCarPark()
    abstract fun hasCreditCard(): Boolean
    abstract fun refreshCarParkView()
    abstract fun onCarParkSelected(carPark: CarPark)
    abstract fun requestGPayPayment()
    abstract fun setSelectedPaymentMethod(paymentMethod: PaymentMethod)

    // The presenter's names for the same steps.
    fun selectCarPark(carPark: CarPark) = onCarParkSelected(carPark)
    fun clearReservation() = resetTicketSelection()
    fun hasPaymentMethods() = hasCreditCard()
    fun isGPayAvailable() = isCanadianCountry
    fun isGPayReady() = isGPaySupported
    /**
     * Returns the same account flag as isGPayReady.
     */
    fun hasPaymentChoice() = isGPaySupported
    fun clearPaymentSelection() = trackTicketCardPressed()
    /**
     * Shows the stored park. When none is stored, TicketContract.showNoParkSelected forwards to
     * fetchUserLocation, so the presenter is asked for the user's location.
     */
    fun initialize() = showSelectedCarPark()
    fun clearError() = trackTicketInfoFailed()
    fun saveCreditCard(card: CreditCard) = onCreditCardSelected(card)
    fun confirmPaymentSlide() = trackTicketPaymentMade()
    fun startPayment() = submitCreditCardPayment()
    fun finishPayment() = trackPurchaseSuccessful()
    /**
     * Only re-shows a stored park. With none stored it does nothing.
     */
    fun requestLocation() = refreshCarParkView()
    fun clearCarPark() = trackTicketLocationPressed()
    fun saveUserLocation(latitudeLongitude: LatitudeLongitude) = searchParksNear(latitudeLongitude)
    /**
     * Chooses the payment method to show. In Canada with Google Pay on, that is the stored wallet
     * method; otherwise the first saved card, or the payment options when there are no cards.
     */
    fun resetTicketState() = loadPaymentMethod()
}
