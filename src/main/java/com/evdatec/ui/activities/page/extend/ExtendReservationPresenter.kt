/*
 * Presents the reservation-extension screen: it implements the ExtendResultView callbacks and
 * turns model results into calls on the nullable view. loadReservation, changeEndDate and
 * onConfirmExtend start model work. The model reports back through showExtendDetails, showAmounts
 * and the success or failure callbacks. showExtendDetails computes a new end time and starts
 * extendWithPayment on the model with it. Each error path ends in a single error message, taken
 * from a string resource or from ApiErrorMapper.
 */
package com.evdatec.ui.activities.page.extend

import androidx.annotation.StringRes
import com.evdatec.R
import com.evdatec.data.dto.api.apierror.ApiException
import time.DateParser
import time.DateTime
import errors.ApiErrorMapper
import app.data.ExtendDetails
import utils.DateUtils
import utils.PriceFormatter
import java.math.BigDecimal

class ExtendReservationPresenter (
    view: ExtendView,
    model: ExtendPresenter,
) : ExtendParkingPresenter(view, model), ExtendResultView {

    override fun showRetryCount(
        @StringRes resId: Int,
    ) {
        view?.hideLoading()
        view?.showErrorMessage(resId)
    }

    /**
     * Unlike showApiError, this path also shows the discount and success views before the
     * error.
     */
    override fun showApiFailure(exception: ApiException) {
        view?.hideLoading()
        view?.showDiscount()
        view?.showExtendSuccess()
        // The error is shown only after the discount and success views are on screen.
        handleApiException(exception)
    }

    override fun showApiError(exception: ApiException) {
        view?.hideLoading()
        handleApiException(exception)
    }

    override fun showExtendDetails(
        userReservation: ExtendDetails,
        startDateTime: String,
        endDateTime: String,
    ) {

        view?.showPriceRange(startDateTime, endDateTime)
        view?.showDuration(userReservation.location)
        view?.showVehicle(userReservation.vehiclesAsCommaSeparatedList)
        userReservation.secondaryLocation?.let {
            view?.showLocation(it)
        }
        // The view and the model both receive this same shifted UTC time.
        val endDateTime = computeEndDateTime(userReservation)
        view?.showPaymentMethod(endDateTime, userReservation.timeZoneId)
        model.extendWithPayment(endDateTime)
    }

    override fun showResultCode(
        @StringRes resId: Int,
    ) {
        view?.hideLoading()
        view?.showDiscount()
        view?.showExtendSuccess()
        view?.showErrorMessage(resId)
    }

    override fun showAmounts(
        reservationPrice: BigDecimal,
        totalPrice: BigDecimal,
        currencyCode: String,
    ) {
        // The third amount is the difference between the two prices: a total of 12.50 and a
        // reservation price of 10.00 give 2.50. The difference is negative when the reservation
        // price is larger.
        val endPrice = totalPrice.subtract(reservationPrice)
        val totalPriceText = PriceFormatter.formatPrice(totalPrice, PriceFormatter.resolveCurrency(currencyCode))
        view?.showParkingDate(totalPriceText)
        val reservationPriceText = PriceFormatter.formatPrice(reservationPrice, PriceFormatter.resolveCurrency(currencyCode))
        view?.showNote(reservationPriceText)
        val endPriceText = PriceFormatter.formatPrice(endPrice, PriceFormatter.resolveCurrency(currencyCode))
        view?.showEndTime(endPriceText)
        // Loading is hidden only after all three formatted amounts are on the view.
        view?.hideLoading()
    }

    override fun showRetry() {
        view?.showConfirmation()
    }

    override fun loadReservation(reservationId: String?) {
        view?.showCancelled()
        model.selectVehicle(reservationId)
    }

    override fun changeEndDate(endDateTime: DateTime) {
        view?.showCancelled()
        model.extendWithPayment(endDateTime)
    }

    override fun onConfirmExtend() {
        view?.showExtendForm()
        // loadExtend is called before confirmExtend.
        model.loadExtend()
        model.confirmExtend()
    }

    override fun showCompleted() {
        view?.hideLoading()
        view?.showDiscount()
        view?.showExtendSuccess()
        view?.showTerms()
    }

    private fun handleApiException(exception: ApiException) {
        val message = ApiErrorMapper.toMessage(exception)
        // When the mapper yields an empty or whitespace-only text, a fixed string resource is
        // shown instead.
        if (message.isBlank()) {
            view?.showErrorMessage(R.string.manager_extend_agreement_info)
        } else {
            view?.showErrorMessage(message)
        }
    }

    private fun computeEndDateTime(userReservation: ExtendDetails): DateTime {
        val endDateIso = userReservation.endDateISO
        // The reservation end is parsed, moved to the reservation's zone and shifted by 30
        // minutes, then converted to UTC. For example, an end of 10:00 local becomes 10:30 local
        // before conversion. The !! throws if parseDateTime returns null.
        val end = DateUtils.parseDateTime(endDateIso)!!
            .withZoneSameInstant(DateParser.toZone(userReservation.timeZoneId))
            .plusMinutes(30)
        return DateUtils.toUtc(end)
    }
}
