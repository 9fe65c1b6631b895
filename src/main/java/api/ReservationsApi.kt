/*
 * Declares the reservation calls in listener style: each call that fetches or changes something
 * reports through an ApiResultListener, while the cancel members and showLoader take no listener
 * and return nothing. The abstract members up to cancelReservation are what an implementation
 * supplies; the defaults after them forward unchanged to one of those, so an alias always behaves
 * as its target does. Most calls take one request object; getTimeIncrements takes the location id
 * and language as strings, getByQuery takes a string map, and getMultipleRates takes a list of
 * rate criteria.
 */
package api

import com.evdatec.data.dto.api.reservation.request.AddToWaitingListRequest
import com.evdatec.data.dto.api.reservation.request.AmendCartReservationRequest
import com.evdatec.data.dto.api.reservation.request.AutoRenewChangeRequest
import com.evdatec.data.dto.api.reservation.request.CancelAmendPolicyRequest
import com.evdatec.data.dto.api.reservation.request.CancelReservationRequest
import com.evdatec.data.dto.api.reservation.request.ConfirmReservationRequest
import com.evdatec.data.dto.api.reservation.request.CreateReservationRequest
import com.evdatec.data.dto.api.reservation.request.EndTicketlessSessionRequest
import com.evdatec.data.dto.api.reservation.request.GetLocationFieldsRequest
import com.evdatec.data.dto.api.reservation.request.GetMostPopularProductsRequest
import com.evdatec.data.dto.api.reservation.request.GetMultipleRatesRequest
import com.evdatec.data.dto.api.reservation.request.GetParkAgainRequest
import com.evdatec.data.dto.api.reservation.request.GetParkingFeeItemsRequest
import com.evdatec.data.dto.api.reservation.request.GetReservationReceiptRequest
import com.evdatec.data.dto.api.reservation.request.GetTicketInfoRequest
import com.evdatec.data.dto.api.reservation.request.GetTimeIncrementsRequest
import com.evdatec.data.dto.api.reservation.request.GetUpsellOptionsRequest
import com.evdatec.data.dto.api.reservation.request.GuestReservationRequest
import com.evdatec.data.dto.api.reservation.request.LocationDataBindRequest
import com.evdatec.data.dto.api.reservation.request.MakeCreditCardPaymentTicketRequest
import com.evdatec.data.dto.api.reservation.request.MakeGooglePaymentTicketRequest
import com.evdatec.data.dto.api.reservation.request.RateCriteriaRequest
import com.evdatec.data.dto.api.reservation.request.RedeemPromoCodeForTicketRequest
import com.evdatec.data.dto.api.reservation.request.RedeemPromoCodeRequest
import com.evdatec.data.dto.api.reservation.request.ReservationInfoRequest
import com.evdatec.data.dto.api.reservation.request.StartTicketlessSessionRequest
import com.evdatec.data.dto.api.reservation.request.UpdateReservationVehicleDataRequest
import com.evdatec.data.dto.api.reservation.request.WaitingListRequest
import network.ApiResultListener

/**
 * The reservation backend: rates, reservations and their payment, tickets, promo codes and waiting lists.
 */
interface ReservationsApi {
    fun createGuestReservation(requestBody: GuestReservationRequest, listener: ApiResultListener)
    fun getReservationReceipt(requestBody: GetReservationReceiptRequest, listener: ApiResultListener)
    fun getMostPopularProducts(requestBody: GetMostPopularProductsRequest, listener: ApiResultListener)
    fun createReservation(requestBody: CreateReservationRequest, listener: ApiResultListener)
    fun getUpsellOptions(requestBody: GetUpsellOptionsRequest, listener: ApiResultListener)
    /**
     * getLocationDataBind forwards here.
     */
    fun bindLocationData(requestBody: LocationDataBindRequest, listener: ApiResultListener)
    /**
     * getDisplayRate forwards here with its single request.
     */
    fun getRates(requestBody: RateCriteriaRequest, listener: ApiResultListener)
    fun getMultipleRates(rateCriteriaList: List<RateCriteriaRequest>, listener: ApiResultListener)
    /**
     * clearPending forwards here; it takes no listener and returns nothing.
     */
    fun cancelMultipleRates()
    /**
     * Pays for a ticket by card; makeGooglePaymentTicket is the Google Pay route, with its own
     * request type.
     */
    fun makeCreditCardPaymentTicket(requestBody: MakeCreditCardPaymentTicketRequest, listener: ApiResultListener)
    /**
     * Redeems against a reservation request; redeemPromoCodeForTicket takes the ticket's request
     * type instead.
     */
    fun redeemPromoCode(requestBody: RedeemPromoCodeRequest, listener: ApiResultListener)
    /**
     * cancelPendingRequests forwards here.
     */
    fun cancelQueryCall()
    /**
     * Takes the location id and ISO language code as plain strings rather than a request object;
     * cancelTimeIncrements has no alias.
     */
    fun getTimeIncrements(eDataLocationId: String, isoLangCode: String, listener: ApiResultListener)
    /**
     * updateReservationVehicles forwards here.
     */
    fun updateReservationVehicleData(requestBody: UpdateReservationVehicleDataRequest, listener: ApiResultListener)
    fun cancelTimeIncrements()
    /**
     * Paired with endTicketlessSession, which takes its own request type.
     */
    fun startTicketlessSession(requestBody: StartTicketlessSessionRequest, listener: ApiResultListener)
    fun endTicketlessSession(requestBody: EndTicketlessSessionRequest, listener: ApiResultListener)
    /**
     * fetchLocationFields forwards here.
     */
    fun getLocationFields(requestBody: GetLocationFieldsRequest, listener: ApiResultListener)
    fun getParkingFeeItems(requestBody: GetParkingFeeItemsRequest, listener: ApiResultListener)
    /**
     * searchParkingEvents and getEvents both forward here with the map unchanged, so the keys and
     * values a caller puts in are exactly what the implementation receives.
     */
    fun getByQuery(query: Map<String, String>, listener: ApiResultListener)
    fun confirmReservation(requestBody: ConfirmReservationRequest, listener: ApiResultListener)
    fun makeGooglePaymentTicket(requestBody: MakeGooglePaymentTicketRequest, listener: ApiResultListener)
    fun getTicketInfo(requestBody: GetTicketInfoRequest, listener: ApiResultListener)
    fun redeemPromoCodeForTicket(requestBody: RedeemPromoCodeForTicketRequest, listener: ApiResultListener)
    /**
     * joinWaitingList and fetchWaitingList take the same WaitingListRequest, and claimWaitingList
     * forwards to fetchWaitingList; addToWaitingList takes its own request type.
     */
    fun joinWaitingList(requestBody: WaitingListRequest, listener: ApiResultListener)
    fun fetchWaitingList(requestBody: WaitingListRequest, listener: ApiResultListener)
    fun addToWaitingList(requestBody: AddToWaitingListRequest, listener: ApiResultListener)
    fun getParkAgain(requestBody: GetParkAgainRequest, listener: ApiResultListener)
    /**
     * getReservationInfo and getReservationDetails take the same request type but are separate
     * members: getReservationsInfo forwards to the first and getReservations to the second, so the
     * two aliases need not give the same result.
     */
    fun getReservationInfo(requestBody: ReservationInfoRequest, listener: ApiResultListener)
    fun getReservationDetails(requestBody: ReservationInfoRequest, listener: ApiResultListener)
    /**
     * updateAutoRenew forwards here.
     */
    fun changeAutoRenew(requestBody: AutoRenewChangeRequest, listener: ApiResultListener)
    fun amendCartReservation(requestBody: AmendCartReservationRequest, listener: ApiResultListener)
    /**
     * postCancelAmendPolicy forwards here.
     */
    fun cancelAmendPolicy(requestBody: CancelAmendPolicyRequest, listener: ApiResultListener)
    fun cancelReservation(requestBody: CancelReservationRequest, listener: ApiResultListener)

    /** The screens show their own progress while a call runs; the service keeps none. */
    fun showLoader() = Unit

    // The screens call these under other names; each is the member above it.
    fun getReservations(requestBody: ReservationInfoRequest, listener: ApiResultListener) = getReservationDetails(requestBody, listener)
    fun updateAutoRenew(requestBody: AutoRenewChangeRequest, listener: ApiResultListener) = changeAutoRenew(requestBody, listener)
    fun postCancelAmendPolicy(requestBody: CancelAmendPolicyRequest, listener: ApiResultListener) = cancelAmendPolicy(requestBody, listener)
    /**
     * Overloads getRates by parameter type, so a call with a List resolves here and a single
     * request resolves to the abstract getRates; an empty list is passed on to getMultipleRates
     * unchanged.
     */
    fun getRates(rateCriteriaList: List<RateCriteriaRequest>, listener: ApiResultListener) = getMultipleRates(rateCriteriaList, listener)
    fun clearPending() = cancelMultipleRates()
    fun fetchLocationFields(requestBody: GetLocationFieldsRequest, listener: ApiResultListener) = getLocationFields(requestBody, listener)
    fun searchParkingEvents(query: Map<String, String>, listener: ApiResultListener) = getByQuery(query, listener)
    fun getEvents(query: Map<String, String>, listener: ApiResultListener) = getByQuery(query, listener)
    fun getDisplayRate(requestBody: RateCriteriaRequest, listener: ApiResultListener) = getRates(requestBody, listener)
    fun getLocationDataBind(requestBody: LocationDataBindRequest, listener: ApiResultListener) = bindLocationData(requestBody, listener)
    fun cancelPendingRequests() = cancelQueryCall()
    fun getReservationsInfo(requestBody: ReservationInfoRequest, listener: ApiResultListener) = getReservationInfo(requestBody, listener)
    fun claimWaitingList(requestBody: WaitingListRequest, listener: ApiResultListener) = fetchWaitingList(requestBody, listener)
    fun cancelWaitingList(requestBody: WaitingListRequest, listener: ApiResultListener) = joinWaitingList(requestBody, listener)
    fun updateReservationVehicles(requestBody: UpdateReservationVehicleDataRequest, listener: ApiResultListener) =
        updateReservationVehicleData(requestBody, listener)
}
