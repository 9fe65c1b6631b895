/*
 * Holds one mutable TicketReservationDomainModel that callers fill with car park, ticket number,
 * payment card and a promo code, and read back through matching getters. The companion exposes one
 * shared instance, so all callers see the same ticket until clearTicket replaces it with an empty
 * model. isTicketValid decides whether the collected data is complete.
 */
package com.evdatec.manager

import com.evdatec.domain.model.account.CreditCard
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.domain.model.reservation.TicketReservationDomainModel

internal class TicketReservationManager: TicketReservationView {
    private var ticketReservation: TicketReservationDomainModel
    override fun setCarPark(carPark: CarPark) {
        getTicketReservation().carPark = carPark
    }

    override fun isTicketValid(): Boolean {
        // True only when payment card, ticket info and car park are all non-null; the number
        // stored by setTicketNumber is not part of this check.
        return getTicketReservation().paymentCard != null && getTicketReservation().ticketInfo != null && getTicketReservation().carPark != null
    }

    override fun clearTicket() {
        this.ticketReservation = TicketReservationDomainModel()
    }

    /**
     * Returns the promo code field, which is the value stored by setPaymentReference.
     */
    override fun getReservationId(): String? {
        return getTicketReservation().promoCode
    }

    override fun setPaymentReference(promoCode: String) {
        getTicketReservation().promoCode = promoCode
    }

    override fun getCarPark(): CarPark? {
        return getTicketReservation().carPark
    }

    override fun getTicketNumber(): String? {
        return getTicketReservation().userEnteredTicketNumber
    }

    override fun setCreditCard(creditCard: CreditCard) {
        getTicketReservation().paymentCard = creditCard
    }

    override fun getTicketReservation(): TicketReservationDomainModel {
        return ticketReservation
    }

    override fun getCreditCard(): CreditCard? {
        return getTicketReservation().paymentCard
    }

    override fun setTicketNumber(ticketNumber: String) {
        getTicketReservation().userEnteredTicketNumber = ticketNumber
    }
    companion object {
        private val INSTANCE = TicketReservationManager()

        fun getInstance(): TicketReservationManager {
            return INSTANCE
        }
    }
    /**
     * Runs when the shared instance is built, so getTicketReservation always has a model to
     * return.
     */
    init {
        this.ticketReservation = TicketReservationDomainModel()
    }
}
