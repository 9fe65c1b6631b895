/*
 * Presenter for a subscription preview price screen. loadSubscription stores the car park, the
 * payment method text and the invoice lines. onStart draws the location and the invoice totals,
 * and onResume fills the vehicle and payment sections from the account and from the reservation
 * held by reservationManager. loadSubscription has to run before onStart; otherwise the location
 * is skipped and the empty invoice shows a zero total. The view is nullable, so each call on it is
 * skipped while it is absent.
 */
package com.evdatec.ui.subscriptionpreview.pricebreakdown

import account.AccountManager
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.manager.ReservationDialog
import com.evdatec.model.reservation.Reservation
import com.evdatec.model.subscription.InvoiceViewData
import com.evdatec.model.subscription.SubscriptionCarPark
import vehicle.Vehicle
import java.math.BigDecimal

class PriceBreakdownPresenter2(
    view: PriceBreakdownView,
    model: PriceBreakdownPresenter,
    private val reservationManager: ReservationDialog,
    private val accountManager: AccountManager
) : SubscriptionPriceBreakdownPresenter(view, model), com.elvibex.simplemvp.Presenter {

    private var carPark: SubscriptionCarPark? = null
    private var paymentMethodInfo: String? = null
    /**
     * Starts as an empty list, so onStart before loadSubscription shows a zero total instead of a
     * breakdown.
     */
    private var invoiceItems: List<InvoiceViewData>? = listOf()

    private fun showInvoiceWithTax(items: List<InvoiceViewData>) {
        var totalPrice = BigDecimal.ZERO
        with(view) {
            this?.showPriceItems(
                ArrayList(items.map {
                    // The map runs eagerly, so the total is complete before showTotalPrice below.
                    // For example, lines of 10 plus 2 tax and 5 plus 1 tax give a total of 18,
                    // while the listed pairs show 10 and 5.
                    totalPrice = totalPrice.add(it.taxAmount + it.amountWithoutTax)

                    Pair(it.chargeName, it.amountWithoutTax)
                }), model.buildPriceItems(items)
            )
        }
        with(view) { this?.showTotalPrice(totalPrice) }
    }

    private fun showInvoiceSplitTax(items: List<InvoiceViewData>) {
        var totalTax = BigDecimal.ZERO
        var totalPrice = BigDecimal.ZERO
        with(view) {
            this?.showPriceSummary(ArrayList(items.map {
                totalTax = totalTax.add(it.taxAmount)
                // Both sums are built in one pass; for the same two lines, totalTax is 3 and
                // totalPrice is 18.
                totalPrice = totalPrice.add(it.taxAmount + it.amountWithoutTax)
                Pair(it.chargeName, it.amountWithoutTax)
            }), totalTax)
        }
        with(view) { this?.showTotalPrice(totalPrice) }
    }

    private fun showInvoiceBreakdown(items: List<InvoiceViewData>?) {
        if (!items.isNullOrEmpty()) {
            // When a payment method is required, the screen gets per-line items plus the model's
            // built items. Otherwise it gets a summary with a single tax total.
            if (model.isPaymentMethodRequired()) {
                showInvoiceWithTax(items)
            } else {
                showInvoiceSplitTax(items)
            }
        } else {
            with(view) { this?.showTotalPrice(BigDecimal.ZERO) }
        }
    }

    private fun showPaymentMethod(paymentMethod: String) {
        with(view) {
            this?.showPaymentMethodInfo()
            this?.showDiscount(paymentMethod)
        }
    }

    private fun showVehicles(parkingDurationVehicles: List<Vehicle>) {
        view?.showVehicleInfo()
        view?.setVehicleInfo(parkingDurationVehicles.joinToString(", ") { it.licensePlate })
    }

    private fun setCreditCardData() {
        if (accountManager.hasCreditCards()) {
            // paymentMethodInfo comes only from loadSubscription. When it is null, the first
            // account payment method is written to the reservation, and nothing is shown for it
            // here.
            val defaultPrice = paymentMethodInfo
            if (defaultPrice != null) {
                showPaymentMethod(defaultPrice)
            } else {
                assignDefaultPaymentMethod()
            }
        } else {
            view?.showAddCreditCardInfoMessage()
        }
    }

    private fun setVehicleData() {
        // Prepaid card reservations hide the vehicle section before any account check.
        if (reservation.parkingType == ReservationType.PREPAID_CARD) {
            view?.hideVehicleInfoMessage()
        } else {
            if (accountManager.hasVehicles()) {
                val parkingVehicles = reservation.parkingVehicles

                if (parkingVehicles != null && parkingVehicles.isNotEmpty()) {
                    showVehicles(parkingVehicles)
                } else {
                    assignDefaultVehicle()
                }
            } else {
                view?.showAddVehicleInfoMessage()
            }
        }
    }

    /**
     * Read on every access, so changes made through reservationManager are always seen.
     */
    private val reservation: Reservation
        get() = reservationManager.reservation

    private fun assignDefaultPaymentMethod() {
        // Requires at least one payment method; indexing an empty collection throws
        // ArrayIndexOutOfBoundsException.
        reservation.parkingPaymentMethod = accountManager.paymentMethods.toTypedArray()[0]
    }

    private fun assignDefaultVehicle() {
        // Same precondition: the account must hold at least one vehicle. The chosen vehicle is
        // shown too, so the screen matches the reservation.
        val vehicleList = arrayListOf(accountManager.vehicles.toTypedArray()[0])
        reservation.parkingVehicleList = vehicleList
        showVehicles(vehicleList)
    }

    override fun onCloseClicked() {
        view?.close()
    }

    override fun onGetViewSize(height: Int, width: Int) {
        // Receives height first but passes width first.
        reservation.setIngenico3DSFieldValues(width, height)
    }

    override fun onResume() {
        // Logged-out users get prompts to add both, with no account lookups.
        if (accountManager.isLoggedIn()) {
            setVehicleData()
            setCreditCardData()
        } else {
            view?.showAddCreditCardInfoMessage()
            view?.showAddVehicleInfoMessage()
        }
    }

    override fun loadSubscription(
        carPark: SubscriptionCarPark?,
        paymentMethodInfo: String?,
        invoiceItems: List<InvoiceViewData>?
    ) {
        this.carPark = carPark
        this.paymentMethodInfo = paymentMethodInfo
        this.invoiceItems = invoiceItems
    }

    override fun onStart() {
        showLocation(carPark)
        showInvoiceBreakdown(invoiceItems)
    }

    private fun showLocation(park: SubscriptionCarPark?) {
        park?.let { view?.setLocation(it.name) }
    }
}
