/*
 * Holds process-wide payment and reservation state in a singleton: added credit cards, a Google
 * Pay availability flag, a cached payment method list and one ReservationDialog per screen name.
 * The cached list is rebuilt from a card list whenever cards are added or set up. GPay is placed
 * first only when the flag is already set at rebuild time.
 */
package com.evdatec.instant.canada.helper

import com.evdatec.domain.model.account.CreditCard
import com.evdatec.domain.model.account.GPay
import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.manager.ParkingReservationManager
import com.evdatec.manager.ReservationDialog

object ReservationHelper {

    /**
     * Only addCreditCard appends here; setupPaymentMethods replaces the cached list without
     * touching this one.
     */
    val creditCards = mutableListOf<CreditCard>()
    private val reservationManagers = hashMapOf<String, ReservationDialog>()
    var isGPayAvailable = false
    val paymentMethods: List<PaymentMethod>
        get() = paymentMethodList
    private var paymentMethodList: List<PaymentMethod> = emptyList()

    /**
     * Creates a new ParkingReservationManager and stores it under screenName, replacing any
     * earlier entry.
     */
    private fun getReservationInstance(screenName: String): ReservationDialog {
        val reservationScreen = ParkingReservationManager()

        reservationManagers.put(screenName, reservationScreen)

        return reservationScreen
    }

    fun addCreditCard(creditCard: CreditCard) {
        creditCards.add(creditCard)

        paymentMethodList = getPaymentMethods(creditCards)
    }

    fun getDefaultPaymentMethod(): PaymentMethod? {
        // With Google Pay, the default is the first cached method, which is GPay because it sits
        // at index 0. Otherwise it is the first card flagged isDefault, or null.
        return if (isGPayAvailable) {
            if (paymentMethodList.isEmpty()) {
                paymentMethodList = getPaymentMethods(emptyList())
            }

            paymentMethodList.firstOrNull()
        } else {
            getPaymentMethod()
        }
    }

    private fun getPaymentMethod(): PaymentMethod? {
        for (creditCard in creditCards) {
            if (creditCard.isDefault) {
                return creditCard
            }
        }

        return null
    }

    fun getReservationManager(screenName: String): ReservationDialog {
        val reservationManager = reservationManagers[screenName]

        return reservationManager ?: getReservationInstance(screenName)
    }

    fun hasPaymentMethods(): Boolean = paymentMethodList.isNotEmpty()

    fun setupEmptyPaymentMethods() {
        paymentMethodList = getPaymentMethods(emptyList())
    }

    fun setupPaymentMethods(creditCards: List<CreditCard>) {
        paymentMethodList = getPaymentMethods(creditCards)
    }

    private fun getPaymentMethods(creditCards: List<CreditCard>): List<PaymentMethod> {
        val paymentMethods = mutableListOf<PaymentMethod>()

        if (isGPayAvailable) {
            paymentMethods.add(0, GPay())
        }

        paymentMethods.addAll(creditCards)

        return paymentMethods
    }
}
