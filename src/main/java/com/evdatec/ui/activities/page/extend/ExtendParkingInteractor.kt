/*
 * Holds the model side of the extend screen: it loads a stored reservation, prices it for a newly
 * picked end time and sends the amendment through the payment transaction. selectVehicle fills
 * cachedReservation through the storage callback. extendWithPayment then queries rates after a 500
 * ms delay, and parseRates keeps the first display rate in displayRate. loadExtend builds the
 * amendment from both, so it needs that order, or its request carries null dates or is skipped.
 * Every outcome is reported by casting presenter to ExtendResultView.
 */
package com.evdatec.ui.activities.page.extend

import account.AccountManager
import android.os.Handler
import api.ReservationsApi
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.evdatec.R
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.request.AmendTransactionInfoRequest
import com.evdatec.data.dto.api.reservation.request.RateCriteriaRequest
import com.evdatec.data.dto.api.reservation.response.AmendCartReservationResponse
import com.evdatec.data.dto.api.reservation.response.GetMultipleRatesResponse
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.model.mapper.ResponseJsonMapper
import time.DateTime
import domain.CustomerFlowType
import logging.Logger
import app.parking.mapper.DisplayRateMapper
import network.ApiResultListener
import app.reservation.payment.PaymentTransaction
import app.data.ExtendDetails
import storage.RealmStorage
import com.evdatec.ui.activities.page.extend.StorageCallback
import analytics.Analytics
import utils.DateUtils
import java.math.BigDecimal
import java.util.Locale

class ExtendParkingInteractor(
    private val realmStorage: RealmStorage,
    private val reservationsApi: ReservationsApi,
    private val paymentTransaction: PaymentTransaction,
    private val accountManager: AccountManager,
    private val timeFormatPattern: String,
    private val locale: Locale,
    private val handler: Handler,
    private val analytics: Analytics
) : ExtendPresenter() {

    /**
     * Set only by the storage callback. It is null until a load succeeds and after a load fails,
     * and every request below is skipped while it is null.
     */
    private var cachedReservation: ExtendDetails? = null
    /**
     * Stays null until parseRates finds a rate; until then loadExtend sends null dates.
     */
    private var displayRate: DisplayRateDomainModel? = null

    private val callback: StorageCallback<ExtendDetails> = object : StorageCallback<ExtendDetails> {
        override fun onSuccess(response: ExtendDetails) {
            cachedReservation = response
            showReservationDetails(response)
        }

        // A failed load clears the cache, so later price and extend calls do nothing, and the
        // presenter is told the flow completed.
        override fun onError(errorMessage: String) {
            Logger.error(errorMessage)
            cachedReservation = null
            (presenter as ExtendResultView).showCompleted()
        }
    }

    override fun selectVehicle(id: String?) {
        realmStorage.loadByVehicle(id, callback)
    }

    /**
     * Only logs an analytics event together with the login state; no request is sent here.
     */
    override fun confirmExtend() {
        analytics.logEvent("activity_extension_payment", accountManager.isLoggedIn)
    }

    override fun loadExtend() {
        cachedReservation?.run {
            val request = AmendTransactionInfoRequest().apply {
                reservationId = this@run.reservationId
                locationId = this@run.locationId
                rateId = this@run.rateId
                fromDate = displayRate?.fromDateISO
                toDate = displayRate?.toDateISO
                actualFromDate = displayRate?.actualFromDateISO
                actualToDate = displayRate?.actualToDateISO
                // The vehicle id is required: a null id throws here, and a non-numeric one throws
                // from toLong.
                vehicleId = this@run.vehicle.id!!.toLong()
                customerFlowType = CustomerFlowType.PNW.value
            }
            paymentTransaction.amendTransactionInfo(request, object : ApiResultListener {
                override fun onSuccess(response: JsonObject) {
                    val result = ResponseJsonMapper.responseToObject(response, AmendCartReservationResponse::class.java).resultCode
                    // Only a resultCode of exactly 200 counts as success, reported through
                    // showRetry. A missing code, or any other value, shows the extend error.
                    if (result == null || result != 200) {
                        (presenter as ExtendResultView).showResultCode(R.string.activity_extend_error)
                    } else {
                        (presenter as ExtendResultView).showRetry()
                    }
                }

                override fun onFailure() {
                    (presenter as ExtendResultView).showResultCode(R.string.alert_message_server_error)
                }

                override fun onNetworkError() {
                    (presenter as ExtendResultView).showResultCode(R.string.alert_message_network_error)
                }

                override fun onError(apiException: ApiException) {
                    (presenter as ExtendResultView).showApiFailure(apiException)
                }
            })
        }
    }

    override fun extendWithPayment(endDateTime: DateTime) {
        // Drops any queued rate lookup and calls clearPending, so only the latest pick is priced.
        // A new pick within 500 ms replaces the earlier one.
        handler.removeCallbacksAndMessages(null)
        reservationsApi.clearPending()
        handler.postDelayed(delayed@{
            // Checked again when the task runs, since a failed load may have cleared the
            // reservation during the delay.
            cachedReservation ?: return@delayed
            // A single criteria entry: the start stays the reservation's stored start, and the end
            // is the picked time formatted by DateUtils, for the same location and rate.
            val request = arrayOf(RateCriteriaRequest(
                cachedReservation!!.startDate,
                DateUtils.formatDate(endDateTime),
                cachedReservation!!.locationId,
                cachedReservation!!.rateId,
                "price",
                null,
                null,
                null,
                null,
                true,
                null,
                null,
                null,
                null,
                null,
                CustomerFlowType.PNW.value,
                null,
                accountManager.channelId
            ).apply {
                // The token is attached only for logged-in users; guests send the request without
                // it.
                if (accountManager.isLoggedIn) {
                    token = accountManager.token
                }
            })
            // Server and network failures go to showRetryCount with a message resource, while API
            // errors go to showApiError.
            reservationsApi.getRates(request.toList(), object : ApiResultListener {
                override fun onSuccess(response: JsonObject) {
                    parseRates(response)
                }

                override fun onFailure() {
                    (presenter as ExtendResultView).showRetryCount(R.string.alert_message_server_error)
                }

                override fun onNetworkError() {
                    (presenter as ExtendResultView).showRetryCount(R.string.alert_message_network_error)
                }

                override fun onError(apiException: ApiException) {
                    (presenter as ExtendResultView).showApiError(apiException)
                }

            })
        }, 500)
    }

    private fun parseRates(response: JsonObject) {
        // The TypeToken keeps the List element type for Gson, which a plain class literal would
        // lose to erasure.
        val type = object : TypeToken<List<GetMultipleRatesResponse>>() {}.type
        val result = ResponseJsonMapper.responseToObject(response, type) as List<GetMultipleRatesResponse>
        // An empty list, or a first entry with no display rates, ends the flow through
        // showCompleted and leaves displayRate unchanged.
        if (result.isEmpty()) {
            (presenter as ExtendResultView).showCompleted()
            return
        }
        if (result.first().displayRateList.isEmpty()) {
            (presenter as ExtendResultView).showCompleted()
            return
        }
        // Only the first rate of the first response is used.
        val rate = result.first().displayRateList.first()
        displayRate = DisplayRateMapper.mapper.map(rate) as DisplayRateDomainModel
        // When the rate has no amount, no price is shown, yet displayRate has already been
        // updated.
        rate.amount?.apply { showPriceDifference(this) }
    }

    /**
     * Passes the stored reservation amount, converted to BigDecimal, together with the new cost
     * and the currency. For example, a stored 12.50 and a new 18.00 reach the receiver as two
     * separate values.
     */
    private fun showPriceDifference(cost: BigDecimal) {
        cachedReservation?.run {
            (presenter as ExtendResultView).showAmounts(BigDecimal(amount), cost, currencyCode)
        }
    }

    /**
     * Both dates are formatted with the time pattern and locale given at construction.
     */
    private fun showReservationDetails(details: ExtendDetails) {
        val start = DateUtils.formatDateTime(details.startDate, timeFormatPattern, locale)
        val end = DateUtils.formatDateTime(details.endDate, timeFormatPattern, locale)
        (presenter as ExtendResultView).showExtendDetails(details, start, end)
    }

    /**
     * Removes the pending delayed rate request so it cannot run after the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    private companion object
}
