/*
 * Loads the popular rates for the current reservation and turns each outcome into a call on the
 * presenter. It builds a single criterion from the reservation's parking location, the current
 * time in the reservation's zone truncated to minutes, and a fixed customer flow type, then adds
 * the customer id. On success, the first element of the response is parsed, each rate gets the
 * resolved currency and is mapped to a domain model. API errors go through handleError, a failure
 * gives the empty state, and a network error gives showError. The reservation must already hold a
 * parking location before loadProducts runs.
 */
package com.evdatec.ui.mostpopularproduct

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit
import account.AccountManager
import api.ReservationsApi
import com.google.gson.JsonObject
import com.evdatec.core.extensions.format
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.request.GetMostPopularProductsRequest
import com.evdatec.data.dto.api.reservation.request.MostPopularProductCriteria
import com.evdatec.data.dto.api.reservation.response.GetMostPopularProductsResponse
import com.evdatec.manager.ReservationDialog
import com.evdatec.model.mapper.ResponseJsonMapper
import com.evdatec.ui.reservation.duration.ReservationTimeZones
import domain.CustomerFlowType
import errors.ApiErrorMapper
import app.parking.mapper.DisplayRateMapper
import network.ApiResultListener
import util.CurrencyResolver

class MostPopularProductModel(
    private val reservationApi: ReservationsApi,
    private val reservationManager: ReservationDialog,
    private val accountManager: AccountManager
) : MostPopularProductPresenter() {

    companion object {
        /**
         * An API error with this code and a non-blank message leads to showGenericError, which
         * skips past the list as if no popular rate existed.
         */
        private const val ERROR_CODE_NO_POPULAR_PRODUCT = "104"
    }

    override fun loadProducts() {
        val reservation = reservationManager.getReservation()
        // The !! throws if no parking location was set on the reservation.
        val pLocation = reservation.parkingLocation!!

        val parkingCriteria = MostPopularProductCriteria(
            locationId = pLocation.locationId,
            parkingTime = getCurrentTime().format(),
            customerFlowType = CustomerFlowType.PNW.key()
        )

        val customerId = accountManager.getCustomerId()

        val criteriaList = listOf(parkingCriteria)

        val mostPopularProductsRequest = GetMostPopularProductsRequest(
            productCriteriaList = criteriaList,
            customerId = customerId
        )

        reservationApi.getMostPopularProducts(
            mostPopularProductsRequest,
            object : ApiResultListener {
                override fun onSuccess(response: JsonObject) {
                    // api response model
                    val resultResponse =
                        ResponseJsonMapper.responseTakeFirstToObject(
                            response,
                            GetMostPopularProductsResponse::class.java
                        )

                    // A missing list becomes empty, so the presenter shows an empty list with the
                    // select button disabled.
                    val displayRates = resultResponse.mostPopularProductList ?: emptyList()
                    val currency = CurrencyResolver.getCurrency(resultResponse.currencyCode)
                    // domain model
                    presenter.showProducts(
                        displayRates.map {
                            // The currency is set on each response item in place before mapping,
                            // so the mapped model carries it.
                            DisplayRateMapper.create()
                                .map(it.apply { setCurrency(currency) })
                        }
                    )
                }

                override fun onError(apiError: ApiException) {
                    handleError(apiError)
                }

                override fun onFailure() {
                    presenter.showEmptyState()
                }

                override fun onNetworkError() {
                    // The localized text is passed on, but the presenter shows the same error
                    // panel as for an empty result.
                    presenter.showError(ApiErrorMapper.getLocalizedString("no_network_connection"))
                }
            })
    }

    private fun handleError(apiError: ApiException) {
        val message = ApiErrorMapper.mapMessage(apiError)
        // A blank or missing message means an empty state whatever the error code. The code is
        // checked only when there is a message.
        if (message.isNullOrBlank()) {
            presenter.showEmptyState()
        } else {
            if (apiError.error?.code == ERROR_CODE_NO_POPULAR_PRODUCT) {
                presenter.showGenericError()
            } else {
                presenter.showError(message)
            }
        }
    }

    // Time in the reservation's zone, truncated to minutes
    private fun getCurrentTime(): ZonedDateTime {
        // The zone comes from the stored reservation, so the time sent follows that zone rather
        // than the device's.
        val zoneId = ReservationTimeZones.getZoneId(reservationManager.getReservation())
        return ZonedDateTime.c0(Instant.E(), ZoneId.v(zoneId)).v0(ChronoUnit.MINUTES)
    }
}
