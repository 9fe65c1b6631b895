/*
 * Loads upsell options for the rate in a DisplayRateParcel and passes the outcome to the
 * presenter. onUpsellAccepted builds a GetUpsellOptionsRequest from the parcel and calls
 * ReservationsApi.getUpsellOptions. Each listener callback casts presenter to UpsellView, then
 * forwards mapped products, an error text, or a generic or network failure. getUpsellCurrency and
 * getUpsellProductId read straight from the parcel.
 */
package com.evdatec.ui.mypurchase.upsell

import api.ReservationsApi
import com.google.gson.JsonObject
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.request.GetUpsellOptionsRequest
import com.evdatec.data.dto.api.reservation.request.GetUpsellOptionsRequestItem
import com.evdatec.data.dto.api.reservation.response.UpSellProductsResponse
import com.evdatec.model.mapper.ResponseJsonMapper
import com.evdatec.model.parcel.rate.DisplayRateParcel
import errors.ApiErrorMapper
import app.parking.mapper.DisplayRateMapper
import network.ApiResultListener
import java.util.Currency

internal class UpSellProductsModelImpl(private val reservationsServiceApi: ReservationsApi, private val rateParcel: DisplayRateParcel?) : UpsellPresenter() {

    override fun getUpsellCurrency(): Currency? {
        return rateParcel?.currency
    }

    override fun getUpsellProductId(): String {
        // A null parcel or a null rate name gives an empty string rather than null.
        return rateParcel?.rateName ?: ""
    }

    override fun onUpsellAccepted() {
        // When there is no parcel, no request is sent and none of the UpsellView callbacks below
        // are reached.
        if (rateParcel != null) {
            val request = buildUpsellRequest(rateParcel)
            reservationsServiceApi.getUpsellOptions(request, object : ApiResultListener {
                override fun onError(apiException: ApiException) {
                    val errorMessage = ApiErrorMapper.toMessage(apiException)
                    // A blank mapped message goes to the generic failure path, so the screen never
                    // shows an empty error title.
                    if (errorMessage.isBlank()) {
                        (presenter as UpsellView).onApiRequestFailed()
                    } else {
                        (presenter as UpsellView).showUpsellError(errorMessage)
                    }
                }

                override fun onFailure() {
                    (presenter as UpsellView).onApiRequestFailed()
                }

                override fun onNetworkError() {
                    (presenter as UpsellView).onApiRequestNetworkFailed()
                }

                override fun onSuccess(body: JsonObject) {
                    // A null rateUpSellOptions becomes an empty list, which the presenter shows as
                    // the upsell page rather than as an error.
                    val upSellProduct = ResponseJsonMapper.responseToObject(body, UpSellProductsResponse::class.java)
                    (presenter as UpsellView).showUpsellProducts(
                            (upSellProduct.rateUpSellOptions ?: emptyList()).map {
                                DisplayRateMapper.mapper().map(it)
                            })
                }
            })
        }
    }

    /**
     * Copies the rate id, lot id, ISO language code and parking begin and end times into a single
     * request item.
     */
    private fun buildUpsellRequest(rateParcel: DisplayRateParcel): GetUpsellOptionsRequest {
        val orig = GetUpsellOptionsRequest(
                GetUpsellOptionsRequestItem(rateParcel.rateId, rateParcel.lotId,
                        rateParcel.getIsoLanguageCode(), rateParcel.parkingBeginDateTime, rateParcel.parkingEndDateTime))
        return orig
    }
}
