/*
 * Holds the state behind a parking product selection screen and talks to the reservations API for
 * it. Products come either from a JSON list passed to the constructor or from a rates request, and
 * are then cached in products. Every result or error is sent back to the presenter through
 * ApiResultListener callbacks rather than returned. The reservation is read from the location's
 * manager each time it is used. Reservation updates therefore do nothing when grsId is null.
 */
package com.evdatec.instant.canada.parknow.product

import account.AccountManager
import api.ReservationsApi
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.evdatec.core.extensions.DateFormatExtensions
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.request.AddToWaitingListRequest
import com.evdatec.data.dto.api.reservation.request.RateCriteriaRequest
import com.evdatec.data.dto.api.reservation.request.WaitingListRequestObject
import com.evdatec.data.dto.api.reservation.response.CreateReservationResponse
import com.evdatec.data.dto.api.reservation.response.GetMultipleRatesResponse
import com.evdatec.data.dto.api.reservation.response.assignCurrencyToProducts
import com.evdatec.data.dto.api.reservation.response.getMonthlyTickets
import com.evdatec.data.dto.api.reservation.response.getShorterPeriodTickets
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.domain.model.waitinglist.WaitingListPurchaseState
import com.evdatec.instant.canada.helper.ReservationHelper
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.model.mapper.ResponseJsonMapper
import com.evdatec.model.reservation.Reservation
import util.datetime.DateRangeFormatter
import time.Clock
import time.DateParser
import time.DateTime
import utils.DateUtils
import app.parking.mapper.DisplayRateMapper
import network.ApiResultListener
import temporal.DurationUnit
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Locale

/**
 * The alias argument is read as the JSON of a product list and is used only while constructing the
 * object.
 */
class InstantProductSelectionModel(private val grsId: String?,
                                   override val reservationType : ReservationType,
                                   alias: String?,
                                   private val reservationsServiceAPI: ReservationsApi,
                                   private val accountManager: AccountManager,
                                   private val preferenceProvider: AppPreferences,
                                   gson : Gson) : InstantProductSelectionContract.ModelOperations() {

    /**
     * Without a location id there is no manager, so reservation is null and every reservation
     * update becomes a no-op.
     */
    private var reservationManager = if (grsId == null) null else {
        ReservationHelper.getReservationManager(grsId) }
    /**
     * Once this is non-null, getParkingProducts replays it and sends no request, so the rates are
     * fetched at most once per instance.
     */
    private var products : List<DisplayRateDomainModel>? = null

    /**
     * Without this rename, the property's JVM getter would be named getPresenter, the same
     * signature as the inherited method it calls. The cast throws if the attached presenter does
     * not implement ModelActions.
     */
    @get:JvmName("presenterActions")
    private val presenter get() = getPresenter() as InstantProductSelectionContract.ModelActions

    init {
        // Products handed over in serialized form; null when none were given
        val productsListType = object : TypeToken<List<DisplayRateDomainModel>>() {}.type
        // A list decoded here takes the place of the rates request in getParkingProducts.
        products = gson.fromJson(alias, productsListType)
    }

    /**
     * A product start that is not later than now is kept as is, and a null start stays null. A
     * later start is replaced by the reservation's chosen start, but only if that start has
     * already passed; otherwise it becomes now. Example with now 10:00 and a product start of
     * 10:30: a chosen start of 09:45 gives 09:45, and a chosen start of 10:15 gives 10:00.
     */
    private fun getProductBeginTime(product : DisplayRateDomainModel) : String?{
        var beginFromTimeISO = product.fromDateISO
        if(beginFromTimeISO!= null){
            if(DateTime.parse(beginFromTimeISO).isAfter(getCurrentTime())){
                val localParkNowTime =
                    reservation?.parkingTime?.chosenFromDateTime?.let {
                        DateRangeFormatter.formatFromTime(it)
                    }
                // This throws if the product starts later than now and the reservation or its
                // chosen start time is missing.
                val beginFromTime = DateTime.parse(localParkNowTime!!)
                if(beginFromTime.isAfter(getCurrentTime())){
                    beginFromTimeISO = DateUtils.format(getCurrentTime())
                } else{
                    beginFromTimeISO =
                        reservation?.parkingTime?.chosenFromDateTime?.let {
                            DateRangeFormatter.formatFromTime(it)
                        }
                }
            }
        }
        return beginFromTimeISO
    }

    /**
     * Now is taken in the guest location's zone, with seconds dropped. At 10:00:45 it reads 10:00,
     * so a product starting at 10:00 does not count as later.
     */
    private fun getCurrentTime(): DateTime {
        val currentTime = DateTime.of(Clock.now(),
            DateParser.parseZone(reservation?.guestLocationData?.timeZoneIdentifier))
            .truncatedTo(DurationUnit.MINUTES)
        return currentTime
    }

    private fun getBeginDateTime(): String {
        var begin: DateTime? = null
        // For season tickets the begin time is the earlier of now and the chosen start. Now is
        // taken in the parking location's zone here and is not truncated. Other reservation types
        // always use the chosen start.
        begin = if(reservationType == ReservationType.SEASON_TICKET) {
            var now: DateTime? = DateTime.of(Clock.now(),
                DateParser.parseZone(reservation?.parkingLocation?.timeZoneId))
            if (!now!!.isBefore(reservation?.parkingTime?.chosenFromDateTime)){
                now = reservation?.parkingTime?.chosenFromDateTime
            }
            now
        } else {
            reservation?.parkingTime?.chosenFromDateTime
        }
        // A missing begin time is sent as an empty string, not null.
        return if (begin != null) DateUtils.format(begin) else ""
    }

    /**
     * Builds a single criterion from the location id, the reservation's begin and end times and
     * the account country. A session token is added only for a logged-in user.
     */
    private fun createMultipleRatesRequest(): List<RateCriteriaRequest> {
        val parkNowDateTime = reservation?.parkingTime
        val grsLocationId = grsId
        val begin = getBeginDateTime()
        val to = parkNowDateTime?.chosenToDateTime?.let { DateRangeFormatter.formatToTime(it) }
        val countryCode = accountManager.country
        val criteriaLeanIn = RateCriteriaRequest(begin, to, grsLocationId, null,
            null, null,
            null, null, null,
            false, null, null,
            null, null, null,
            null, null, countryCode)
        if (accountManager.isLoggedIn) {
            criteriaLeanIn.token = accountManager.token
        }
        return listOf(criteriaLeanIn)
    }

    /**
     * Unlike the location-wide request, this criterion names the product's own location and rate,
     * uses the adjusted begin time and never carries a token.
     */
    private fun createRateCriteria(product: DisplayRateDomainModel): RateCriteriaRequest {
        val beginTime = getProductBeginTime(product)
        val countryCode = accountManager.country
        return RateCriteriaRequest(beginTime, product.toDateISO,
            product.locationId,
            product.rateId, null, null,
            null, null, null,
            false, null, null,
            null, null, null, null,
            null, countryCode)
    }

    private fun parkingLocationExists(): Boolean {
        return grsId != null
    }

    private fun fetchParkingProducts() {
        reservationsServiceAPI.getMultipleRates(createMultipleRatesRequest(), getMultipleRatesCallback)
    }

    /**
     * The same listener object is reused for every rates request of this model.
     */
    private val getMultipleRatesCallback: ApiResultListener = object : ApiResultListener {
        override fun onSuccess(response: JsonObject) {
            val listType: Type = object : TypeToken<List<GetMultipleRatesResponse>>() {}.type
            val multipleRates = ResponseJsonMapper.responseToObject<List<GetMultipleRatesResponse>>(response, listType)
            val products: List<DisplayRateDomainModel> = getProductsFromRatesList(multipleRates)
            // The outer products is assigned, because the local val of the same name shadows it.
            this@InstantProductSelectionModel.products = products
            presenter.onReceivedProducts(
                products,
                reservation?.parkingProduct?.rateId
            )
        }

        override fun onError(apiException: ApiException) {
            presenter.onApiRequestFailed(apiException)
        }

        override fun onNetworkError() {
            presenter.onApiRequestNetworkFailed()
        }

        override fun onFailure() {
            presenter.onFailedToGetRates()
        }

        // Only the first rates entry is read, and its currency is assigned before mapping. Season
        // tickets take its monthly tickets unfiltered. Every other type takes its shorter period
        // tickets and keeps only those whose default customer flows include this reservation type.
        // An empty list comes back when nothing matches.
        private fun getProductsFromRatesList(rates: List<GetMultipleRatesResponse>): List<DisplayRateDomainModel> {
            var filteredProductsList: MutableList<DisplayRateDomainModel> = mutableListOf()
            if (hasProducts(rates)) {
                rates[0].assignCurrencyToProducts()
                when (reservationType) {
                    ReservationType.SEASON_TICKET -> {
                        val monthlyProductsList = rates[0].getMonthlyTickets()
                        filteredProductsList = monthlyProductsList.map { DisplayRateMapper.getInstance().map(it) }.toMutableList()
                    }
                    else -> {
                        val shorterPeriodTicketsList = rates[0].getShorterPeriodTickets()
                        filteredProductsList = shorterPeriodTicketsList.map { DisplayRateMapper.getInstance().map(it) }
                                .filter { it.defaultCustomerFlows.contains(reservationType) }
                                .toMutableList()
                    }
                }
            }
            return filteredProductsList
        }

        private fun hasProducts(products: List<GetMultipleRatesResponse>): Boolean {
            // This is false for an empty response list and for a first entry whose display rate
            // list is null or empty.
            val productsAvailable = products.firstOrNull()?.displayRateList.isNullOrEmpty().not()
            return productsAvailable
        }
    }

    /**
     * The location check comes first, so a null grsId reports no selected location even when
     * products were passed in.
     */
    override fun getParkingProducts() {
        if (parkingLocationExists()) {
            products?.let {
                presenter.onReceivedProducts(it, reservation?.parkingProduct?.rateId)
            } ?: fetchParkingProducts()
        } else {
            presenter.onParkingLocationNotSelected()
        }
    }

    override fun setParkingProduct(product: DisplayRateDomainModel) {
        reservation?.setParkingProduct(product)
    }

    override val reservation: Reservation?
        get() = reservationManager?.reservation

    /**
     * Any successful response confirms the product; its body is not examined.
     */
    override fun checkProductLeanInTime(product: DisplayRateDomainModel) {
        val criteria = createRateCriteria(product)
        reservationsServiceAPI.getRates(criteria, object : ApiResultListener {
            override fun onSuccess(response: JsonObject) {
                presenter.onProductLeanInTimeCorrect(product)
            }

            override fun onError(apiException: ApiException) {
                presenter.onApiRequestFailed(apiException)
            }

            override fun onNetworkError() {
                presenter.onApiRequestNetworkFailed()
            }

            override fun onFailure() {
                presenter.onFailedToGetRates()
            }
        })
    }

    /**
     * Nothing reaches the presenter when the reservation has no parking product. Only "Standard"
     * products are compared. A null toDate, an equal toDate or any other product type reports no
     * change. Example: a toDate of 17:00 against an actualToDate of 17:30 calls onTimeIncreased.
     */
    override fun checkProductAdjustmentTime() {
        val parkingProduct = reservation?.parkingProduct
        parkingProduct?.let { product ->
            if (product.productType == "Standard") {
                product.toDate?.let {
                    when {
                        it.isBefore(product.actualToDate) -> presenter.onTimeIncreased()
                        it.isAfter(product.actualToDate) -> presenter.onTimeAdjusted(
                                DateFormatExtensions.formatAdjustmentTime(it))
                        else -> presenter.onTimeNotChanged()
                    }
                } ?: presenter.onTimeNotChanged()
            } else {
                presenter.onTimeNotChanged()
            }
        }
    }

    override fun setAutoRenewEnabled(isEnabled: Boolean) {
        reservation?.setAutoRenewEnabled(isEnabled)
    }

    override val locationId: String?
        get() = grsId

    override fun isUserLoggedIn(): Boolean {
        return accountManager.isLoggedIn
    }

    override fun subscribeToWaitingList(selectedProduct: DisplayRateDomainModel) {
        // The same nine values are sent twice, at the top level and in the nested object. The
        // country is upper-cased with the default locale.
        val subscribeToWaitingListRequest = AddToWaitingListRequest(
            accountManager.token,
            accountManager.country.uppercase(Locale.getDefault()),
            selectedProduct.eDataLocationId,
            selectedProduct.rateId,
            accountManager.account.firstName,
            accountManager.account.lastName,
            accountManager.account.email,
            selectedProduct.actualFromDateISO,
            selectedProduct.actualToDateISO,
            WaitingListRequestObject(
                accountManager.token,
                accountManager.country.uppercase(Locale.getDefault()),
                selectedProduct.eDataLocationId,
                selectedProduct.rateId,
                accountManager.account.firstName,
                accountManager.account.lastName,
                accountManager.account.email,
                selectedProduct.actualFromDateISO,
                selectedProduct.actualToDateISO
            )
        )
        reservationsServiceAPI.addToWaitingList(subscribeToWaitingListRequest, object: ApiResultListener {
            override fun onSuccess(response: JsonObject) {
                val createReservationResponse = ResponseJsonMapper.responseToObject<CreateReservationResponse>(response,
                    CreateReservationResponse::class.java)
                // A call counts as successful only when the body parses and its resultCode equals
                // SUCCESS_RESULT_CODE. Otherwise the presenter gets a failure without an
                // exception.
                if (wasSuccessfulCall(createReservationResponse)) {
                    // The manager's selection is cleared and the waiting list state is stored
                    // before the presenter is told of the success.
                    clearSeasonTicketCache()
                    preferenceProvider.setWaitingListPurchaseState(WaitingListPurchaseState.ADDED_TO_LIST)
                    presenter.onAddToWaitingListSuccess()
                } else {
                    presenter.onApiRequestFailed()
                }
            }

            override fun onError(apiException: ApiException) {
                presenter.onApiRequestFailed(apiException)
            }

            override fun onNetworkError() {
                presenter.onApiRequestNetworkFailed()
            }

            override fun onFailure() {
                // Here onFailure reports a general request failure, while the rate requests report
                // onFailedToGetRates.
                presenter.onApiRequestFailed()
            }

            private fun clearSeasonTicketCache() {
                reservationManager?.clearSelection()
            }

            private fun wasSuccessfulCall(response: CreateReservationResponse?): Boolean {
                return response != null && response.resultCode == SUCCESS_RESULT_CODE
            }
        })
    }

    companion object {
        /**
         * This is compared with the resultCode field in the response body.
         */
        private const val SUCCESS_RESULT_CODE = 200
    }
}
