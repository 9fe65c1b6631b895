/*
 * Implements the reservation operations by turning each request into a Retrofit call and running
 * it asynchronously. Each result goes to the caller's ApiResultListener through the inherited
 * createCallback. The constructor builds one HTTP client from the inherited builder after
 * configureClient runs, then points Retrofit at the reservation endpoint. The auth endpoint and
 * logout interceptor are passed only to the base class. Most methods fire and forget, while four
 * fields each hold the latest call of one request kind so that matching cancel methods can stop
 * it.
 */
package app.reservation.api

import com.evdatec.data.network.adapter.CallAdapterFactoryProvider
import android.content.Context
import com.google.gson.JsonObject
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
import com.evdatec.data.services.old.base.AuthorizedBaseService
import api.ReservationsApi
import network.ApiResultListener
import network.LogoutInterceptor
import retrofit2.Call
import retrofit2.Retrofit

/**
 * Every request method returns at once and reports its outcome later through the listener, so
 * callers must not expect a result when the method returns.
 */
class RetrofitReservationService(
    context: Context,
    reservationEndpoint: String,
    authEndpoint: String,
    logoutInterceptor: LogoutInterceptor,
) : AuthorizedBaseService(context, authEndpoint, logoutInterceptor), ReservationsApi {

    /**
     * Assigned once in init before any method can run; every request goes through this proxy.
     */
    private val api: ReservationApi

    // Calls kept so that they can be cancelled later
    private var queryCall: Call<JsonObject>? = null
    /**
     * Holds only the latest rates call: a second getMultipleRates replaces it without cancelling
     * the first, so cancelMultipleRates then reaches only the newer request.
     */
    private var multipleRatesCall: Call<JsonObject>? = null
    /**
     * Follows the same single-slot rule as multipleRatesCall. It is never reset to null, so a
     * later cancel acts on a finished call, which Retrofit ignores.
     */
    private var timeIncrementsCall: Call<JsonObject>? = null
    /**
     * Unlike the other slots, this one is shared by two methods, getTicketInfo and
     * redeemPromoCodeForTicket.
     */
    private var ticketCall: Call<JsonObject>? = null

    init {
        // Runs before build, so any setup it applies to okHttpClientBuilder is captured in the
        // client below; setup applied after build would not reach this client.
        configureClient()

        // One client serves every reservation request, so whatever interceptors and timeouts the
        // inherited builder carries apply to all of them.
        val client = okHttpClientBuilder
                .build()

        // Retrofit throws IllegalArgumentException for a base URL that cannot be parsed or does
        // not end in '/', so a bad reservationEndpoint fails here in construction rather than on a
        // later request.
        val retrofit = Retrofit.Builder()
            .baseUrl(reservationEndpoint)
            .addConverterFactory(CallAdapterFactoryProvider.create())
            .client(client)
            .build()

        // Each method on the created proxy returns a new Call, and a Call can be enqueued only
        // once.
        api = retrofit.create(ReservationApi::class.java)
    }

    override fun createGuestReservation(
        requestBody: GuestReservationRequest,
        listener: ApiResultListener
    ) {
        // Enqueue returns immediately and runs the request on the client's dispatcher; the
        // listener learns the outcome only through the callback built here.
        api.createGuestReservation(requestBody).enqueue(createCallback(listener))
    }

    override fun getReservationReceipt(
        requestBody: GetReservationReceiptRequest,
        listener: ApiResultListener,
    ) {
        api.getReservationReceipt(requestBody).enqueue(createCallback(listener))
    }

    override fun getMostPopularProducts(
        requestBody: GetMostPopularProductsRequest,
        listener: ApiResultListener,
    ) {
        api.getMostPopularProducts(requestBody).enqueue(createCallback(listener))
    }

    override fun createReservation(requestBody: CreateReservationRequest, listener: ApiResultListener) {
        // The call is not kept in a field, so no cancel method here can stop it once enqueued.
        api.createCartLoginReservation(requestBody).enqueue(createCallback(listener))
    }

    override fun getUpsellOptions(requestBody: GetUpsellOptionsRequest, listener: ApiResultListener) {
        api.getUpsellOptions(requestBody).enqueue(createCallback(listener))
    }

    override fun bindLocationData(requestBody: LocationDataBindRequest, listener: ApiResultListener) {
        api.getLocationDataBind(requestBody).enqueue(createCallback(listener))
    }

    override fun getRates(requestBody: RateCriteriaRequest, listener: ApiResultListener) {
        api.getRate(requestBody).enqueue(createCallback(listener))
    }

    override fun getMultipleRates(rateCriteriaList: List<RateCriteriaRequest>, listener: ApiResultListener) {
        // The whole list goes into one request body, so three criteria make a single HTTP call,
        // not three; an empty list is sent with no local check.
        multipleRatesCall = api.getMultipleRates(GetMultipleRatesRequest(rateCriteriaList))
        // Enqueues the exact call just stored, so cancelMultipleRates can reach this request.
        multipleRatesCall?.enqueue(createCallback(listener))
    }

    override fun cancelMultipleRates() {
        // Has no effect if no rates request was made. Cancelling an in-flight call makes Retrofit
        // report a failure to the callback instead of a response.
        multipleRatesCall?.cancel()
    }

    override fun makeCreditCardPaymentTicket(requestBody: MakeCreditCardPaymentTicketRequest,
                                             listener: ApiResultListener) {
        api.makeCreditCardPaymentTicket(requestBody).enqueue(createCallback(listener))
    }

    override fun redeemPromoCode(requestBody: RedeemPromoCodeRequest, listener: ApiResultListener) {
        api.redeemPromoCode(requestBody).enqueue(createCallback(listener))
    }

    override fun cancelQueryCall() {
        // Stops only the call from the most recent getByQuery, since queryCall holds one request
        // at a time.
        queryCall?.cancel()
    }

    override fun getTimeIncrements(
        eDataLocationId: String,
        isoLangCode: String,
        listener: ApiResultListener
    ) {
        // Both strings are placed in the request body without any local validation.
        val requestBody = GetTimeIncrementsRequest(eDataLocationId, isoLangCode)
        // Stored before enqueue, so a cancelTimeIncrements issued right after this method returns
        // already sees the request.
        timeIncrementsCall = api.getParkingTimeIncrements(requestBody)
        timeIncrementsCall?.enqueue(createCallback(listener))
    }

    override fun updateReservationVehicleData(
        requestBody: UpdateReservationVehicleDataRequest,
        listener: ApiResultListener
    ) {
        api.updateReservationVehicleData(requestBody).enqueue(createCallback(listener))
    }

    override fun cancelTimeIncrements() {
        timeIncrementsCall?.cancel()
    }

    override fun startTicketlessSession(requestBody: StartTicketlessSessionRequest, listener: ApiResultListener) {
        api.startParkingSession(requestBody).enqueue(createCallback(listener))
    }

    override fun endTicketlessSession(requestBody: EndTicketlessSessionRequest, listener: ApiResultListener) {
        api.endParkingSession(requestBody).enqueue(createCallback(listener))
    }

    override fun getLocationFields(
        requestBody: GetLocationFieldsRequest,
        listener: ApiResultListener
    ) {
        api.getLocationFields(requestBody).enqueue(createCallback(listener))
    }

    override fun getParkingFeeItems(
        requestBody: GetParkingFeeItemsRequest,
        listener: ApiResultListener
    ) {
        api.getParkingFeeItems(requestBody).enqueue(createCallback(listener))
    }

    override fun getByQuery(query: Map<String, String>, listener: ApiResultListener) {
        // Replaces queryCall without cancelling the older request. If two queries are sent
        // quickly, both can answer their listeners, while cancelQueryCall stops only the second.
        queryCall = api.getParkingAllEvents(query)
        queryCall?.enqueue(createCallback(listener))
    }

    override fun confirmReservation(requestBody: ConfirmReservationRequest, listener: ApiResultListener) {
        api.getReservationConfirmation(requestBody).enqueue(createCallback(listener))
    }

    override fun makeGooglePaymentTicket(requestBody: MakeGooglePaymentTicketRequest, listener: ApiResultListener) {
        api.makeGooglePaymentTicket(requestBody).enqueue(createCallback(listener))
    }

    // Ticket requests share one call; a new one cancels the previous
    override fun getTicketInfo(requestBody: GetTicketInfoRequest, listener: ApiResultListener) {
        // Cancelling first keeps at most one ticket request alive. For example, calling this and
        // then redeemPromoCodeForTicket before the first answers cancels this call, whose callback
        // then receives a cancellation failure.
        ticketCall?.cancel()
        ticketCall = api.getTicketInfo(requestBody)
        ticketCall?.enqueue(createCallback(listener))
    }

    override fun redeemPromoCodeForTicket(requestBody: RedeemPromoCodeForTicketRequest, listener: ApiResultListener) {
        // Uses the same slot and order as getTicketInfo, so a pending ticket info request is
        // cancelled here too.
        ticketCall?.cancel()
        ticketCall = api.redeemCouponForTicket(requestBody)
        ticketCall?.enqueue(createCallback(listener))
    }

    override fun joinWaitingList(requestBody: WaitingListRequest, listener: ApiResultListener) {
        api.cancelWaitingList(requestBody).enqueue(createCallback(listener))
    }

    override fun fetchWaitingList(requestBody: WaitingListRequest, listener: ApiResultListener) {
        api.validateWaitingListKey(requestBody).enqueue(createCallback(listener))
    }

    override fun addToWaitingList(requestBody: AddToWaitingListRequest, listener: ApiResultListener) {
        api.addToWaitingList(requestBody).enqueue(createCallback(listener))
    }

    override fun getParkAgain(requestBody: GetParkAgainRequest, listener: ApiResultListener) {
        api.parkAgain(requestBody).enqueue(createCallback(listener))
    }

    override fun getReservationInfo(requestBody: ReservationInfoRequest, listener: ApiResultListener) {
        api.getWaitingListRecordsByAccount(requestBody).enqueue(createCallback(listener))
    }

    override fun getReservationDetails(
        requestBody: ReservationInfoRequest,
        listener: ApiResultListener
    ) {
        api.getReservationsInfoByAccountId(requestBody).enqueue(createCallback(listener))
    }

    override fun changeAutoRenew(requestBody: AutoRenewChangeRequest, listener: ApiResultListener) {
        // Like most requests here, the call is not stored, so it runs to completion once enqueued.
        api.autoRenewPass(requestBody).enqueue(createCallback(listener))
    }

    override fun amendCartReservation(
        requestBody: AmendCartReservationRequest,
        listener: ApiResultListener
    ) {
        api.amendCartReservation(requestBody).enqueue(createCallback(listener))
    }

    override fun cancelAmendPolicy(
        requestBody: CancelAmendPolicyRequest,
        listener: ApiResultListener
    ) {
        api.reservationCancelAmendPolicy(requestBody).enqueue(createCallback(listener))
    }

    override fun cancelReservation(
        requestBody: CancelReservationRequest,
        listener: ApiResultListener
    ) {
        // The outcome reaches the listener only through the callback; this method itself reports
        // nothing back.
        api.cancelReservationByAccount(requestBody).enqueue(createCallback(listener))
    }
}
