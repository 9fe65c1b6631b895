/*
 * Groups the model, presenter and view roles of the price breakdown screen as nested types that
 * are wired together through the presenter. The presenter reads a reservation from the model and
 * pushes formatted strings and domain objects into the view. The view exposes one method per
 * visible piece of state, often as show/hide/set triples for vehicle, email, payment method and
 * delivery address.
 */
package com.evdatec.instant.canada.parknow.pricebreakdown

import com.elvibex.simplemvp.MapCameraCallback as b
import com.elvibex.simplemvp.BasePresenter as c
import com.elvibex.simplemvp.Presenter as d
import com.elvibex.simplemvp.MvpView as e
import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.domain.model.reservation.ParkingTime

interface InstantPriceBreakdownContract {

    /**
     * Supplies the reservation being priced, which may be null, and the car park id it was looked
     * up by.
     */
    abstract class ModelOperations : b() {
        abstract val reservation: com.evdatec.model.reservation.Reservation?

        abstract val carParkId: String?
    }

    /**
     * The presenter takes both the view and the model at construction; TAG is its simple class
     * name.
     */
    abstract class ViewPresenterActions(view: ViewOperations, model: ModelOperations) :
        c<ViewOperations, ModelOperations>(view, model) {

        companion object {
            val TAG: String = ViewPresenterActions::class.java.simpleName
        }

        /**
         * The presenter passes these dimensions on to the reservation's 3DS field values.
         */
        abstract fun onGetViewSize(width: Int, height: Int)

        abstract fun onCloseClicked()

    }

    interface ModelPresenterActions : d

    interface ViewOperations : e {

        override fun handleOnBackPressed()

        fun showLoading()

        fun hideLoading()

        fun showErrorMessage(errorMessage: String)

        fun showGenericError()

        fun setTotalPrice(total: String)

        /**
         * Each pair holds a rate name and an already formatted price, in display order.
         */
        fun setPriceBreakdown(prices: ArrayList<Pair<String, String>>)

        /**
         * The presenter sends 0 for book-in-advance and season tickets, and 1 for prepaid cards
         * and every other type.
         */
        fun setDuration(time: ParkingTime, parkingType: Int)

        fun setLocation(location: String)

        /**
         * The presenter calls this only after setDuration, and only for prepaid cards.
         */
        fun hideEndTimeView()

        fun close()

        fun showPaymentMethodInfo()

        fun showAddCreditCardInfoMessage()

        fun hidePaymentMethodFields()

        fun setPaymentMethod(paymentMethod: PaymentMethod)

        /**
         * Receives the promo discount already negated and formatted.
         */
        fun addPromoCodeToPriceBreakdown(promoRate: String)

        /**
         * Receives the fee name and its formatted price, once for each selected service.
         */
        fun addAdditionalServicesBreakdown(serviceName: String, servicePrice: String)

        fun showAddEmailInfoMessage()

        fun showEmailInfo()

        fun setEmailInfo(email: String)

        fun hideEmailInfoMessage()

        fun showAddVehicleInfoMessage()

        fun showVehicleInfo()

        fun setVehicleInfo(vehicle: String)

        fun hideVehicleInfoMessage()

        fun showAddDeliveryAddressInfoMessage()

        fun showDeliveryAddressInfo()

        fun setDeliveryAddress(deliveryAddress: String)

    }

}
