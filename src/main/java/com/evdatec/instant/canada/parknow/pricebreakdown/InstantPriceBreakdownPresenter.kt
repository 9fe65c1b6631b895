/*
 * Fills the price breakdown view from the model's reservation. onStart pushes the one-time data:
 * location, duration, total, rate rows, promo discount and service fees. onResume refreshes
 * vehicle, payment method, email and, for some ticket types, the delivery address. Every call goes
 * through nullable view and model references, so a missing view, model or reservation turns each
 * step into a no-op. Choosing a payment method can write the choice back onto the reservation.
 */
package com.evdatec.instant.canada.parknow.pricebreakdown

import account.AccountManager

import utils.PriceFormatter

import com.evdatec.domain.model.account.GPay
import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.domain.model.reservation.RateTableDomainModel
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.instant.canada.helper.ReservationHelper
import com.evdatec.model.mapper.AddressDataMapper

import java.math.BigDecimal
import java.util.Currency

class InstantPriceBreakdownPresenter(
    view: InstantPriceBreakdownContract.ViewOperations,
    model: InstantPriceBreakdownContract.ModelOperations,
    private val accountManager: AccountManager
) : InstantPriceBreakdownContract.ViewPresenterActions(view, model),
    InstantPriceBreakdownContract.ModelPresenterActions {

    override fun onCloseClicked() {
        view?.close()
    }

    override fun onGetViewSize(width: Int, height: Int) {
        model?.reservation?.setIngenico3DSFieldValues(width, height)
    }

    override fun onStart() {
        // With no reservation the whole block is skipped and the view is not filled at all.
        model?.reservation?.let {
            view?.setLocation(it.guestLocationData?.name ?: "")

            setDuration(it.parkingProduct)
            setTotalPriceData(
                it.totalPrice,
                it.parkingProduct?.currency
            )

            setPriceBreakdown(
                it.parkingProduct?.rateTable,
                it.parkingProduct?.currency
            )

            // The promo row and the service rows are pushed through their own view calls after the
            // rate table has been set.
            addPromoCodeAsRate(it.parkingProduct?.currency)
            addServicesAsRate(it.parkingProduct?.currency)
        }
    }

    /**
     * Runs on every resume, so changes made to the reservation or the account while the screen was
     * paused are shown again.
     */
    override fun onResume() {
        setVehicleData()
        setCreditCardData()

        // Only season tickets and waiting-list tickets ever reach the delivery address calls.
        if (
            model?.reservation?.isTypeSeasonTicket == true
            || model?.reservation?.isTypeWaitingListTicket == true
        ) {
            setDeliveryAddressData()
        }
    }

    private fun setPriceBreakdown(priceBreakdown: List<RateTableDomainModel>?, currency: Currency?) {
        // A null rate table gives an empty list, and a null rate name becomes an empty string. For
        // example, a rate with amount 12.50 and currency CAD becomes Pair(name,
        // PriceFormatter.format(12.50, CAD)).
        view?.setPriceBreakdown(ArrayList(priceBreakdown.orEmpty().map {
            Pair(it.rateName.orEmpty(),
                PriceFormatter.format(it.amount, currency))
        }))
    }

    private fun setDuration(product: DisplayRateDomainModel?) {
        // Defaults are 1 with the end time shown; any type not matched below, including null,
        // keeps these defaults.
        var showEndTime = true
        var parkingTypeInt = 1
        when (model?.reservation?.parkingType) {
            ReservationType.BOOK_IN_ADVANCE -> {
                parkingTypeInt = 0
                showEndTime = true
            }
            ReservationType.SEASON_TICKET -> {
                parkingTypeInt = 0
                showEndTime = true
            }
            ReservationType.PREPAID_CARD -> {
                parkingTypeInt = 1
                showEndTime = false
            }
            else -> {
            }
        }

        view?.setDuration(
            ParkingTime(product?.fromDate, product?.toDate),
            parkingTypeInt
        )

        // Only the prepaid card branch clears showEndTime.
        if (!showEndTime) {
            view?.hideEndTimeView()
        }
    }

    private fun setVehicleData() {
        val parkingVehicles = model?.reservation?.parkingVehicles
        if (parkingVehicles == null || parkingVehicles.isEmpty()) {
            view?.showAddVehicleInfoMessage()
        } else {
            view?.showVehicleInfo()
            // For example, plates ABC123 and XYZ9 produce "ABC123, XYZ9".
            view?.setVehicleInfo(parkingVehicles.joinToString(", ") { it.licensePlate })
        }
    }

    private fun addPromoCodeAsRate(currency: Currency?) {
        val discount = model?.reservation?.discount

        // Adds no row when either the discount or promoDiscount is null. A promo of 5 is shown as
        // the formatted value of -5.
        discount?.promoDiscount?.let {
            view?.addPromoCodeToPriceBreakdown(
                PriceFormatter.format(
                    it.negate(),
                    currency
                )
            )
        }
    }

    private fun addServicesAsRate(currency: Currency?) {
        val selectedAdditionalServiceList = model?.reservation?.selectedAdditionalServiceList
        selectedAdditionalServiceList?.forEach {
            // The fee value is turned into a BigDecimal through its string form before formatting.
            // serviceName holds the formatted price, which is passed as servicePrice.
            val serviceName = PriceFormatter.format(
                BigDecimal(it.value.toString()),
                currency
            )
            view?.addAdditionalServicesBreakdown(it.feeName.orEmpty(), serviceName)
        }
    }

    private fun isZeroPaymentRate(): Boolean {
        val amount = model?.reservation?.totalPrice

        // A zero or negative total counts as a zero payment. A null total does not, so it falls
        // through to the payment method branches.
        return amount != null && amount <= BigDecimal.ZERO
    }

    private fun setCreditCardData() {
        if (isZeroPaymentRate()) {
            hidePaymentMethodInfo()
        } else {
            if (ReservationHelper.hasPaymentMethods()) {
                showPaymentMethodInfo()
            } else {
                showAddPaymentMethodInfo()
            }
        }
    }

    private fun selectFirstInPaymentsList(): PaymentMethod {
        // Stores the pick on the reservation, so later resumes read it back instead of picking
        // again.
        val paymentMethod = ReservationHelper.paymentMethods.toTypedArray()[0]
        model?.reservation?.setParkingPaymentMethod(paymentMethod)
        return paymentMethod
    }

    private fun showPaymentMethodInfo() {
        // A method already stored on the reservation wins; the first list entry is chosen only
        // when none is stored.
        val paymentMethod = model?.reservation?.parkingPaymentMethod
            ?: selectFirstInPaymentsList()

        showPaymentMethodData(paymentMethod)
        setEmailData(paymentMethod)
    }

    /**
     * Without a payment method, the email prompt is hidden and then the email checks below still
     * run. For GPay it is hidden and nothing more happens; otherwise the guest email decides
     * between the add prompt and the filled email row.
     */
    private fun setEmailData(paymentMethod: PaymentMethod? = null) {
        if (paymentMethod == null) {
            view?.hideEmailInfoMessage()
        }

        if (paymentMethod is GPay) {
            view?.hideEmailInfoMessage()
            return
        }

        val email = model?.reservation?.guestEmailAddress
        if (email.isNullOrEmpty()) {
            view?.showAddEmailInfoMessage()
        } else {
            view?.showEmailInfo()
            view?.setEmailInfo(email)
        }
    }

    private fun showPaymentMethodData(paymentMethod: PaymentMethod) {
        view?.showPaymentMethodInfo()
        view?.setPaymentMethod(paymentMethod)
    }

    private fun showAddPaymentMethodInfo() {
        view?.showAddCreditCardInfoMessage()
        setEmailData()
    }

    private fun hidePaymentMethodInfo() {
        // Even when no payment is needed, the email check still runs.
        view?.hidePaymentMethodFields()
        setEmailData()
    }

    private fun setDeliveryAddressData() {
        // The delivery address comes from the account manager, not from the reservation.
        if (accountManager.hasDeliveryAddress()) {
            showDeliveryAddress()
        } else {
            view?.showAddDeliveryAddressInfoMessage()
        }
    }

    private fun showDeliveryAddress() {
        view?.showDeliveryAddressInfo()
        view?.setDeliveryAddress(
            AddressDataMapper.getFormattedFullAddress(
                accountManager.getDeliveryAddress()
            )
        )
    }

    private fun setTotalPriceData(amount: BigDecimal?, currency: Currency?) {
        // The amount is passed to the formatter even when it is null.
        view?.setTotalPrice(PriceFormatter.format(amount, currency))
    }

}
