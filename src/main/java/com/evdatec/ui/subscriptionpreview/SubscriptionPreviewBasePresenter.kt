package com.evdatec.ui.subscriptionpreview

import com.elvibex.simplemvp.BasePresenter
import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.domain.model.subscription.DeliveryAddressItemDomainModel
import com.evdatec.domain.model.subscription.SubscriptionRateDomainModel
import com.evdatec.model.subscription.SubscriptionCarPark
import vehicle.Vehicle

/**
 * The subscription preview screen's presenter: the screen's events, under the names the presenter
 * handles them by and the names the screen's rows send them under.
 */
abstract class SubscriptionPreviewBasePresenter(
    view: SubscriptionPreviewView,
    model: SubscriptionPreviewPresenter,
) : BasePresenter<SubscriptionPreviewView, SubscriptionPreviewPresenter>(view, model) {

    abstract fun onSubscriptionSetup(time: ParkingTime?, rate: SubscriptionRateDomainModel?, carPark: SubscriptionCarPark?)

    abstract fun onRateAndTimeSelected(time: ParkingTime?, rate: SubscriptionRateDomainModel?)

    abstract fun onRateChanged(rate: SubscriptionRateDomainModel?)

    abstract fun onTimeChanged(time: ParkingTime?)

    abstract fun onTermsChanged(accepted: Boolean)

    abstract fun applyPromoCode(promoCode: String?)

    abstract fun updateVehicles(items: List<Vehicle>)

    abstract fun onCreditCardAdded()

    abstract fun onPaymentSelected(paymentMethod: PaymentMethod)

    abstract fun onAddCardRequested()

    abstract fun onDeliveryAddressChosen(accessOption: DeliveryAddressItemDomainModel)

    abstract fun onPreviewDismissed()

    abstract fun onPaymentSlideFinished()

    abstract fun onPaymentSlideSuccessfulAnimationFinished()

    abstract fun onBackButtonClicked()

    abstract fun onEditTimeClicked()

    abstract fun onPaymentClicked()

    abstract fun onBillingAddressRequested()

    abstract fun showDeliveryOptions()

    abstract fun showTimePicker()

    abstract fun onChoosePaymentClicked()

    abstract fun requestPreviewFromSelection()

    abstract fun showOtherInvoices()

    abstract fun showCurrentInvoices()

    abstract fun showCarParkDetails()

    abstract fun openLocationDetails()

    /** The product row: choose another product. */
    fun onPurchaseClicked() = onEditTimeClicked()

    /** The payment method row. */
    fun onAddressClicked() = onPaymentClicked()

    /** The billing address row. */
    fun onDateClicked() = onBillingAddressRequested()

    /** The delivery row. */
    fun onDeliveryClicked() = showDeliveryOptions()

    /** The start date row. */
    fun onVehicleClicked() = showTimePicker()

    /** The vehicles row. */
    fun onPlatesClicked() = onChoosePaymentClicked()

    /** The error view's retry button. */
    fun onRetryClicked() = requestPreviewFromSelection()

    fun onNextMonthPriceBreakdownClicked() = showOtherInvoices()

    fun onProrataPriceBreakdownClicked() = showCurrentInvoices()

    /** The car park row. */
    fun onTermsClicked() = showCarParkDetails()

    /** A vehicle added on the add-vehicle screen joins the selection. */
    fun onVehicleAdded(vehicleId: String?) = applyPromoCode(vehicleId)

    companion object {
        val DefaultImpl: String = SubscriptionPreviewBasePresenter::class.java.simpleName
    }
}
