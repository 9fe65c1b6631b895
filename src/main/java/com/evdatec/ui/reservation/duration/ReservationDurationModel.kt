/*
 * Turns a chosen time window into a rate request, sends it through the reservations API and passes
 * the resulting products back to the presenter, which it casts to DurationView. saveDuration
 * stores the formatted window in fromDate and toDate, builds a single rate criteria entry and
 * registers ratesCallback. The callback parses the JSON into rate responses. onRatesReceived then
 * keeps only products that offer the reservation's current parking type. Empty results, network
 * errors and other failures all reach the view through showRates, and API errors go to
 * onFailedToGetRates. The reservation is fetched from reservationManager on every use instead of
 * being cached.
 */
package com.evdatec.ui.reservation.duration

import account.AccountManager
import analytics.Analytics
import api.ReservationsApi
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.evdatec.core.extensions.combine
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.request.RateCriteriaRequest
import com.evdatec.data.dto.api.reservation.response.GetMultipleRatesResponse
import com.evdatec.data.dto.api.reservation.response.assignCurrencyToProducts
import com.evdatec.data.dto.api.reservation.response.getShorterPeriodTickets
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.manager.ReservationDialog
import com.evdatec.model.mapper.ReservationDataMapper
import com.evdatec.model.mapper.ResponseJsonMapper
import com.evdatec.model.reservation.Reservation
import com.evdatec.utils.reservation.ReservationTypeMapper
import utils.DateUtils
import app.parking.mapper.DisplayRateMapper
import network.ApiResultListener
import time.DateTime

class ReservationDurationModel(
    private val reservationsServiceAPI: ReservationsApi,
    private val reservationManager: ReservationDialog,
    private val accountManager: AccountManager,
    private val analytics: Analytics
) : DurationPresenter() {

    /**
     * Written by buildRateRequest on each saveDuration and read back as a pair by
     * getSelectedDuration; both stay null until the first request is built.
     */
    private var fromDate: String? = null
    private var toDate: String? = null

    /**
     * One listener is shared by every rate request, so a late response for an older window would
     * land in the same handlers.
     */
    private val ratesCallback = object : ApiResultListener {
        override fun onSuccess(response: JsonObject) {
            // The generic element type is lost at runtime, so the TypeToken captures the full list
            // type that the JSON mapper needs to build each GetMultipleRatesResponse.
            val type = object : TypeToken<ArrayList<GetMultipleRatesResponse>>() {}.type
            val parkingRates =
                ResponseJsonMapper.responseToObject<ArrayList<GetMultipleRatesResponse>>(
                    response,
                    type
                )
            onRatesReceived(parkingRates)
        }

        override fun onError(apiException: ApiException) {
            (presenter as DurationView).onFailedToGetRates(apiException)
        }

        override fun onNetworkError() {
            (presenter as DurationView).showRates()
        }

        override fun onFailure() {
            (presenter as DurationView).showRates()
        }
    }

    override fun saveDuration(fromTime: DateTime, toTime: DateTime) {
        // Cancels anything still pending before the new request, since every response feeds the
        // same ratesCallback.
        reservationsServiceAPI.cancelPendingRequests()
        // Also updates fromDate and toDate as a side effect, even if the request later fails.
        val rateCriteria = buildRateRequest(fromTime, toTime)
        reservationsServiceAPI.getMultipleRates(rateCriteria, ratesCallback)
    }

    override fun getSelectedDuration(): Pair<String, String>? {
        return combine(fromDate, toDate) { from, to -> Pair(from, to) }
    }

    override fun loadDurationData() {
        getReservation().parkingType?.let {
            ReservationTypeMapper.map(it)?.let { type ->
                analytics.trackDuration(type, accountManager.isLoggedIn())
            }
        }
    }

    private fun buildRateRequest(fromTime: DateTime, toTime: DateTime): List<RateCriteriaRequest> {
        fromDate = DateUtils.format(fromTime)
        toDate = DateUtils.format(toTime)
        val locationId = getReservation().parkingLocation?.locationId
        val userId = accountManager.getUserId()
        val customerFlowType = ReservationDataMapper.getCustomerFlowType(getReservation())
        val request = RateCriteriaRequest(
            fromDate,
            toDate,
            locationId,
            customerFlowType = customerFlowType,
            userId = userId
        )
        // The token is attached only for logged-in users, while userId is passed in either case.
        if (accountManager.isLoggedIn()) {
            request.token = accountManager.getToken()
        }
        // The API takes a list of criteria; here it always holds exactly one entry.
        return mutableListOf(request)
    }

    private fun onRatesReceived(parkingRates: ArrayList<GetMultipleRatesResponse>) {
        if (isRatesListEmpty(parkingRates)) {
            (presenter as DurationView).showRates()
        } else {
            // Only the first response is used, and currency is assigned to its products before
            // they are filtered and mapped.
            parkingRates[0].assignCurrencyToProducts()
            val onlyShorterTickets = parkingRates[0].getShorterPeriodTickets()
            val productList = onlyShorterTickets.map { DisplayRateMapper.create().map(it) }
            val itemsList = mutableListOf<DisplayRateDomainModel>()
            for (item in productList) {
                // Keeps only products whose default customer flows include the current parking
                // type; if none match, setRates receives an empty list.
                if (item.defaultCustomerFlows.contains(getReservation().parkingType)) {
                    itemsList.add(item)
                }
            }
            (presenter as DurationView).setRates(itemsList)
        }
    }

    private fun isRatesListEmpty(list: List<GetMultipleRatesResponse>): Boolean {
        // The check short-circuits, so list[0] is read only when the list is non-empty.
        return list.isEmpty() || list[0].displayRateList.isEmpty()
    }

    private fun getReservation(): Reservation {
        return reservationManager.getReservation()
    }
}
