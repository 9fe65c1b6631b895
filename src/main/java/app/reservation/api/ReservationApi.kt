/*
 * Declares the reservation, parking-ticket, payment, waiting-list and parking-session endpoints as
 * a Retrofit service interface, from which Retrofit builds the implementation at runtime. Each
 * method maps one request DTO to a POST body, except the events lookup, which sends a GET with
 * query parameters. Every method returns an unparsed Gson JsonObject wrapped in a Call, so callers
 * read fields from the JSON themselves. Nothing is sent when a method is called; the request goes
 * out only when the caller executes or enqueues the returned Call. The interface holds no state
 * and does not enforce any order between calls.
 */
package app.reservation.api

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
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface ReservationApi {

    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("GetTicketInfo")
    fun getTicketInfo(@Body body: GetTicketInfoRequest): Call<JsonObject>

    /**
     * The path has no leading slash, so Retrofit resolves it against the path of the configured
     * base URL. That base URL must end with a slash, or its last segment is replaced. This
     * endpoint is also used by makeGooglePaymentTicket; only the body type differs.
     */
    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("MakePaymentTicket2JSONPOST")
    fun makeCreditCardPaymentTicket(@Body body: MakeCreditCardPaymentTicketRequest): Call<JsonObject>

    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("GetParkingTimeIncrementsJSONPOST")
    fun getParkingTimeIncrements(@Body body: GetTimeIncrementsRequest): Call<JsonObject>

    /**
     * This is the only GET here, and it is the only method with no request body. With encoded =
     * true, Retrofit inserts keys and values exactly as given. For example, a value containing a
     * space or an ampersand must already be percent-encoded by the caller, or it will split or
     * break the query string.
     */
    @GET("GetParkingAllEventsJSON")
    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    fun getParkingAllEvents(@QueryMap(encoded = true) params: Map<String, String>): Call<JsonObject>

    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("GetReservationConfirmation")
    fun getReservationConfirmation(@Body body: ConfirmReservationRequest): Call<JsonObject>

    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("CancelReservationByAccount")
    fun cancelReservationByAccount(@Body body: CancelReservationRequest): Call<JsonObject>

    /**
     * The annotations are in a different order from their neighbours, which makes no difference to
     * Retrofit. The request is still a POST with the same headers.
     */
    @POST("GetUpsellOptions")
    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    fun getUpsellOptions(@Body body: GetUpsellOptionsRequest): Call<JsonObject>

    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("RedeemCouponForTicket")
    fun redeemCouponForTicket(@Body body: RedeemPromoCodeForTicketRequest): Call<JsonObject>

    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("GetLocationDataBind")
    fun getLocationDataBind(@Body body: LocationDataBindRequest): Call<JsonObject>

    /**
     * This uses the same WaitingListRequest type as cancelWaitingList. One built request object
     * can therefore be sent to either endpoint, and the endpoint chosen decides the server action.
     */
    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("ValidateWaitingListKey")
    fun validateWaitingListKey(@Body body: WaitingListRequest): Call<JsonObject>

    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("AutoRenewPass")
    fun autoRenewPass(@Body body: AutoRenewChangeRequest): Call<JsonObject>

    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("CancelWaitingList")
    fun cancelWaitingList(@Body body: WaitingListRequest): Call<JsonObject>

    /**
     * This path is also targeted by createGuestReservation. The two methods differ only in how the
     * body is serialized, from CreateReservationRequest or GuestReservationRequest.
     */
    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("CreateCartLoginReservationJSONPOST")
    fun createCartLoginReservation(@Body body: CreateReservationRequest): Call<JsonObject>

    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("GetReservationReceipt")
    fun getReservationReceipt(@Body body: GetReservationReceiptRequest): Call<JsonObject>

    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("GetRate")
    fun getRate(@Body body: RateCriteriaRequest): Call<JsonObject>

    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("AmendCartReservationJSONPOST")
    fun amendCartReservation(@Body body: AmendCartReservationRequest): Call<JsonObject>

    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("UpdateReservationVehicleData")
    fun updateReservationVehicleData(@Body body: UpdateReservationVehicleDataRequest): Call<JsonObject>

    /**
     * ReservationInfoRequest also serves getWaitingListRecordsByAccount. Changing its fields
     * affects the body sent to both endpoints.
     */
    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("GetReservationsInfoByAccountId")
    fun getReservationsInfoByAccountId(@Body body: ReservationInfoRequest): Call<JsonObject>

    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("ReservationCancelAmendPolicy")
    fun reservationCancelAmendPolicy(@Body body: CancelAmendPolicyRequest): Call<JsonObject>

    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("GetLocationFields")
    fun getLocationFields(@Body body: GetLocationFieldsRequest): Call<JsonObject>

    /**
     * As with every method here, a server-side failure does not raise an exception from this call.
     * Retrofit reports a non-2xx status through the Response of the returned Call, and there the
     * parsed JsonObject body is null.
     */
    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("ParkAgain")
    fun parkAgain(@Body body: GetParkAgainRequest): Call<JsonObject>

    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("GetMostPopularProducts")
    fun getMostPopularProducts(@Body body: GetMostPopularProductsRequest): Call<JsonObject>

    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("AddToWaitingList")
    fun addToWaitingList(@Body body: AddToWaitingListRequest): Call<JsonObject>

    /**
     * This path carries an api/v1/ParkingSession prefix, unlike the flat method names elsewhere.
     * It is still relative, so it resolves under the same base URL.
     */
    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("api/v1/ParkingSession/StartParkingSessionJSONPOST")
    fun startParkingSession(@Body body: StartTicketlessSessionRequest): Call<JsonObject>

    /**
     * The path is identical to createCartLoginReservation. A guest reservation is told apart only
     * by the fields GuestReservationRequest puts in the JSON body.
     */
    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("CreateCartLoginReservationJSONPOST")
    fun createGuestReservation(@Body body: GuestReservationRequest): Call<JsonObject>

    /**
     * The request type is the same as for getReservationsInfoByAccountId, but the response JSON
     * comes from a different endpoint, so its shape should not be assumed to match.
     */
    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("GetWaitingListRecordsByAccount")
    fun getWaitingListRecordsByAccount(@Body body: ReservationInfoRequest): Call<JsonObject>

    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("GetMultipleRates")
    fun getMultipleRates(@Body body: GetMultipleRatesRequest): Call<JsonObject>

    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("RedeemPromoCode")
    fun redeemPromoCode(@Body body: RedeemPromoCodeRequest): Call<JsonObject>

    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("GetParkingFeeItems")
    fun getParkingFeeItems(@Body body: GetParkingFeeItemsRequest): Call<JsonObject>

    /**
     * This posts to the same path as makeCreditCardPaymentTicket. The server can only tell the two
     * payment kinds apart from the serialized MakeGooglePaymentTicketRequest body.
     */
    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("MakePaymentTicket2JSONPOST")
    fun makeGooglePaymentTicket(@Body body: MakeGooglePaymentTicketRequest): Call<JsonObject>

    /**
     * This uses the same api/v1/ParkingSession prefix as startParkingSession, but with its own
     * request type, EndTicketlessSessionRequest.
     */
    @Headers("X-Tenant:tenant-ext", "X-Api-Key:YOUR_API_KEY", "X-Indigo-API-Key:YOUR_SECOND_API_KEY")
    @POST("api/v1/ParkingSession/EndParkingSessionJSONPOST")
    fun endParkingSession(@Body body: EndTicketlessSessionRequest): Call<JsonObject>
}
