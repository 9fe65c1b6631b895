/*
 * Drives a product (rate) chooser screen for a reservation. It supplies parking rates to the view
 * either from a JSON list given at construction or from a multiple-rates request built from the
 * shared reservation's location and times. It also checks a chosen rate's start time, its upsell
 * variants and waiting-list signup against the reservations API. Each request answers through an
 * ApiResultListener that converts the JSON response and calls back into the view taken from the
 * base presenter. Rate lists pass through feature-flag stripping before they reach the view, and
 * fetched lists are cached in parkingProducts so later calls reuse them.
 */
package com.evdatec.ui.reservation.productchooser

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit
import account.AccountManager
import analytics.Analytics
import api.ReservationsApi
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.evdatec.core.extensions.DateFormatExtensions
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.request.AddToWaitingListRequest
import com.evdatec.data.dto.api.reservation.request.RateCriteriaRequest
import com.evdatec.data.dto.api.reservation.request.WaitingListRequestObject
import com.evdatec.data.dto.api.reservation.response.CreateReservationResponse
import com.evdatec.data.dto.api.reservation.response.DisplayRateResponse
import com.evdatec.data.dto.api.reservation.response.GetMultipleRatesResponse
import com.evdatec.data.dto.api.reservation.response.assignCurrencyToProducts
import com.evdatec.data.dto.api.reservation.response.getMonthlyTickets
import com.evdatec.data.dto.api.reservation.response.getShorterPeriodTickets
import com.evdatec.domain.model.featureflag.FeatureFlag
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.domain.model.reservation.UpSellProductDomainModel
import com.evdatec.domain.model.waitinglist.WaitingListPurchaseState
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.manager.ReservationDialog
import com.evdatec.model.mapper.ReservationDataMapper
import com.evdatec.model.mapper.ResponseJsonMapper
import com.evdatec.model.parcel.rate.DisplayRateParcel
import com.evdatec.model.reservation.Reservation
import com.evdatec.ui.reservation.duration.ReservationTimeZones
import app.region.AppConfig
import utils.DateUtils
import util.datetime.DateRangeFormatter
import featureflag.FeatureFlagController
import app.parking.mapper.DisplayRateMapper
import network.ApiResultListener
import java.util.Locale
import time.DateTime

internal class RateChooserPresenter(
    private val reservationType: ReservationType,
    productsJson: String?,
    private val sourceChannel: String?,
    private val sourceApp: String?,
    private val reservationsServiceAPI: ReservationsApi,
    private val reservationManager: ReservationDialog,
    private val accountManager: AccountManager,
    private val analyticsProvider: Analytics,
    private val preferenceProvider: AppPreferences,
    private val featureFlagController: FeatureFlagController,
    private val appConfig: AppConfig,
    gson: Gson,
) : ProductChooserPresenter() {
    /**
     * Holds the duration in minutes last passed to applyDuration, with null stored as 0;
     * getDurationMinutes returns it unchanged.
     */
    private var productCount = 0
    /**
     * Set only by chooseProduct. loadProducts and selectUpSellProduct send nothing while it is
     * null, so chooseProduct must be called before them.
     */
    private var selectedRate: DisplayRateDomainModel? = null
    /**
     * Stays null unless selectUpSellProduct ran; it then keeps the rate id the user had before the
     * upsell, and setParkingProduct copies it onto the reservation.
     */
    private var startedWithProductId: String? = null
    /**
     * Null means no list is known yet and getParkingProducts will request one. Once a response
     * arrives it holds that list, even an empty one, and later calls reuse it without a new
     * request.
     */
    private var parkingProducts: List<DisplayRateDomainModel>? = null

    /**
     * Gson returns null for a null JSON string, which leaves parkingProducts null. Any products
     * that are passed in go through the same flag stripping as fetched ones.
     */
    init {
        parkingProducts =
            gson.fromJson<List<DisplayRateDomainModel>>(productsJson, object : TypeToken<List<DisplayRateDomainModel>?>() {
                }.type)?.let { applyFeatureFlags(it) }
    }

    /**
     * Casts the base presenter's view on every access, so the view attached there must implement
     * ProductChooserView. The JvmName keeps this getter from clashing with the inherited
     * getPresenter() on the JVM.
     */
    private val presenter: ProductChooserView
        @JvmName("productsPresenter") get() = getPresenter() as ProductChooserView

    /**
     * Every call reads the reservation held by reservationManager, so changes made here (product,
     * auto-renew) land on that shared object and are seen by other screens.
     */
    private fun getReservation(): Reservation {
        return reservationManager.getReservation()
    }

    /**
     * Only the first response entry is checked, matching the success handler, which reads nothing
     * but gateways[0].
     */
    private fun isRatesAvailable(rates: List<GetMultipleRatesResponse>): Boolean {
        return rates.isNotEmpty() && rates[0].displayRateList.isNotEmpty()
    }

    /**
     * Builds a request for one rate: filterRateId narrows the response to the selected rate, and
     * the start time comes from getProductBeginTime rather than the raw chosen start.
     */
    private fun createRateCriteria(selectedRate: DisplayRateDomainModel): RateCriteriaRequest {
        return RateCriteriaRequest(
            fromDate = getProductBeginTime(selectedRate),
            toDate = getReservation().parkingTime?.chosenToDateTime?.let { DateRangeFormatter.formatToTime(it) },
            locationId = selectedRate.locationId,
            filterRateId = selectedRate.rateId,
            countryCode = accountManager.getCountryCode(),
            customerFlowType = ReservationDataMapper.getCustomerFlowType(getReservation()),
        )
    }

    private fun createMultipleRatesRequest(): List<RateCriteriaRequest> {
        // Asks for all rates at the reservation's location between the chosen start (see
        // getBeginDateTime) and the chosen end.
        val rateCriteriaRequest = RateCriteriaRequest(
            fromDate = getBeginDateTime(),
            toDate = getReservation().parkingTime?.chosenToDateTime?.let { DateRangeFormatter.formatToTime(it) },
            locationId = getReservation().parkingLocation?.locationId,
            countryCode = accountManager.getCountryCode(),
            customerFlowType = ReservationDataMapper.getCustomerFlowType(getReservation())
        )
        // The access token is attached only for a logged-in user; anonymous requests go out
        // without it.
        if (accountManager.isLoggedIn() == true) {
            rateCriteriaRequest.token = accountManager.getAccessToken()
        }
        return listOf(rateCriteriaRequest)
    }

    private fun getBeginDateTime(): String {
        val beforeBeginDate: DateTime? =
            if (reservationType == ReservationType.SEASON_TICKET) {
                // For season tickets the start is the later of now (in the location's zone) and
                // the chosen start. For example, with a chosen 09:00 and a current 10:15 it sends
                // 10:15, while a chosen 11:00 is sent unchanged.
                val currentTime =
                    DateTime.now().inZone(ZoneId.of(getReservation().parkingLocation?.timeZoneId))
                if (!(currentTime.isAfter(getReservation().parkingTime?.chosenFromDateTime))) {
                    getReservation().parkingTime?.chosenFromDateTime
                } else {
                    currentTime
                }
            } else {
                getReservation().parkingTime?.chosenFromDateTime
            }
        // With no start time available the request carries an empty fromDate string instead of
        // null.
        return beforeBeginDate?.let { DateUtils.toIsoDate(it) } ?: ""
    }

    /**
     * Only getParkingProducts calls this, when no product list is cached; the answer arrives in
     * productsCallback.
     */
    private fun fetchParkingProducts() {
        reservationsServiceAPI.getMultipleRates(createMultipleRatesRequest(), productsCallback)
    }

    /**
     * Re-requests the selected rate and reports it through leanInTimeCallback; it does nothing
     * while no rate has been chosen.
     */
    override fun loadProducts() {
        selectedRate?.let { selectedRate ->
            reservationsServiceAPI.getDisplayRate(createRateCriteria(selectedRate), leanInTimeCallback)
        }
    }

    override fun selectUpSellProduct(upSellProductModel: UpSellProductDomainModel) {
        // Remembers the current rate id before asking for the upsell rate, so that a later
        // setParkingProduct can record which product the user started with.
        selectedRate?.let { selectedRate ->
            startedWithProductId = selectedRate.rateId
            reservationsServiceAPI.getDisplayRate(
                createUpSellRateCriteria(selectedRate, upSellProductModel),
                leanInTimeCallback
            )
        }
    }

    /**
     * The location id comes from the reservation, not from the rate, and the country code comes
     * from the account.
     */
    override fun mapToParcel(rate: DisplayRateDomainModel): DisplayRateParcel {
        return DisplayRateParcel(
            rate.rateId,
            rate.rateName,
            getReservation().parkingLocation?.locationId,
            accountManager.getCountryCode(),
            sourceChannel,
            sourceApp,
            rate.currency
        )
    }

    override fun checkProductAdjustmentTime() {
        // Does nothing when the reservation has no product. Only "Standard" products compare their
        // requested end (toDate) with the end actually granted (actualToDate).
        getReservation().parkingProduct?.let {
            when (it.productType) {
                "Standard" -> {
                    when (val toDate = it.toDate) {
                        null -> {
                            presenter.onTimeNotChanged()
                        }
                        else -> {
                            when {
                                // A toDate after actualToDate means the granted time grew. A
                                // toDate before it means it was cut, and the view gets the
                                // formatted toDate. Equal times, a null toDate and every
                                // non-Standard type all report no change.
                                toDate.isAfter(it.actualToDate) -> presenter.onTimeIncreased()
                                toDate.isBefore(it.actualToDate) -> presenter.onTimeAdjusted(
                                    DateFormatExtensions.formatAdjustmentTime(
                                        toDate
                                    )
                                )
                                else -> {
                                    presenter.onTimeNotChanged()
                                }
                            }
                        }
                    }
                }
                else -> {
                    presenter.onTimeNotChanged()
                }
            }
        }
    }

    /**
     * Same request as loadProducts but for the given product, not the stored selection; the
     * response goes to leanInTimeCallback.
     */
    override fun checkProductLeanInTime(product: DisplayRateDomainModel) {
        reservationsServiceAPI.getDisplayRate(createRateCriteria(product), leanInTimeCallback)
    }

    override fun getDurationMinutes(): Int {
        return productCount
    }

    /**
     * True only when the upsell flag is on, the app config enables upsell, the rate has upsell
     * products and the reservation is book-in-advance; any one false condition gives false.
     */
    override fun isWaitingListRequired(rate: DisplayRateDomainModel): Boolean {
        return featureFlagController.isEnabled(FeatureFlag.UPSELL_PRODUCTS_FLOW)
                && appConfig.isUpsellEnabled()
                && rate.hasUpsellProducts
                && reservationType == ReservationType.BOOK_IN_ADVANCE
    }

    override fun isProductAvailable(): Boolean {
        return appConfig.isAvailabilityEnabled()
    }

    /**
     * Only records an analytics event with the login state; no rates are requested here.
     */
    override fun fetchRates() {
        analyticsProvider.trackEvent(
            "seasonticket_autorenew_no",
            accountManager.isLoggedIn()
        )
    }

    /**
     * Without a parking location the view is told to pick one and nothing is fetched. Otherwise
     * the cached list is shown at once, or a request is made when none is cached. The current
     * product's rate id lets the view mark the existing choice.
     */
    override fun getParkingProducts() {
        if (parkingLocationExists()) {
            parkingProducts?.let { products: List<DisplayRateDomainModel> ->
                val currentRateId = getReservation().parkingProduct?.rateId
                presenter.onReceivedProducts(products, currentRateId)
            } ?: run {
                fetchParkingProducts()
            }
        } else {
            presenter.onParkingLocationNotSelected()
        }
    }

    private fun createUpSellRateCriteria(
        selectedRate: DisplayRateDomainModel,
        upSellProduct: UpSellProductDomainModel,
    ): RateCriteriaRequest {
        // Differs from createRateCriteria in two ways: filterRateId asks for the upsell rate, and
        // rateId carries the rate being replaced.
        return RateCriteriaRequest(
            fromDate = getProductBeginTime(selectedRate),
            toDate = getReservation().parkingTime?.chosenToDateTime?.let { DateRangeFormatter.formatToTime(it) },
            locationId = selectedRate.locationId,
            filterRateId = upSellProduct.upSellRateId,
            countryCode = accountManager.getCountryCode(),
            customerFlowType = ReservationDataMapper.getCustomerFlowType(getReservation()),
            rateId = selectedRate.rateId
        )
    }

    /**
     * Compares the product begin date with the current time in the reservation's timezone.
     * If the product begins after the current time, returns the current time when the chosen
     * start time is also after it, otherwise the chosen start time. Else returns the product begin date.
     *
     * @param selectedRate rate to get begin time
     * @return begin time in ISO format
     */
    private fun getProductBeginTime(selectedRate: DisplayRateDomainModel): String? {
        // Traced from the code: a product starting at or after now keeps its own start. If it
        // started earlier, the later of now and the chosen start is sent. For example, with now
        // 10:15 and a product at 08:00, a chosen 09:00 gives 10:15 and a chosen 11:00 gives 11:00.
        // A product at 12:00 keeps 12:00, and a null fromDateISO returns null.
        var productBeginTime = selectedRate.fromDateISO
        if (productBeginTime != null) {
            val productBeginDate = ZonedDateTime.parse(productBeginTime)
            if (productBeginDate.isBefore(getCurrentTime())) {
                val chosenFromDateTime =
                    getReservation().parkingTime?.chosenFromDateTime?.let { DateRangeFormatter.formatFromTime(it) }
                val chosenParkingTime = ZonedDateTime.parse(chosenFromDateTime)
                // Both comparisons use getCurrentTime, which is cut to the minute, so a start in
                // the current minute is not treated as past.
                productBeginTime = if (chosenParkingTime.isBefore(getCurrentTime())) {
                    DateFormatExtensions.formatIso(getCurrentTime())
                } else {
                    getReservation().parkingTime?.chosenFromDateTime?.let { DateRangeFormatter.formatFromTime(it) }
                }
            }
        }
        return productBeginTime
    }

    /**
     * Receives the multiple-rates response started by fetchParkingProducts and always ends by
     * calling one view method: products, failure, API error or network error.
     */
    private val productsCallback = object : ApiResultListener {
        override fun onFailure() {
            presenter.onFailedToGetRates()
        }

        override fun onSuccess(response: JsonObject) {
            val gateways = ResponseJsonMapper.responseToObject<List<GetMultipleRatesResponse>>(
                response,
                object : TypeToken<List<GetMultipleRatesResponse>?>() {
                }.type
            )
            val products = when {
                // Currency is assigned on the first gateway before its tickets are read. Season
                // tickets take the monthly tickets; other types take the shorter-period tickets
                // and keep only those whose default customer flows include this reservation type.
                gateways != null && isRatesAvailable(gateways) -> {
                    gateways[0].assignCurrencyToProducts()
                    when (reservationType) {
                        ReservationType.SEASON_TICKET -> toDomainModels(gateways[0].getMonthlyTickets())
                        else -> {
                            toDomainModels(gateways[0].getShorterPeriodTickets())
                                .filter { it.defaultCustomerFlows.contains(reservationType) }
                        }
                    }
                }
                else -> {
                    emptyList()
                }
            }
            // Caching here means later getParkingProducts calls, including after an empty result,
            // show this list without another request.
            parkingProducts = products
            val currentRateId = getReservation().parkingProduct?.rateId
            presenter.onReceivedProducts(products, currentRateId)
        }

        override fun onError(apiException: ApiException) {
            presenter.onApiRequestFailed(apiException)
        }

        override fun onNetworkError() {
            presenter.onApiRequestNetworkFailed()
        }
    }

    /**
     * Uses the zone resolved for the reservation and drops seconds, so 10:15:42 becomes 10:15:00
     * before any comparison.
     */
    private fun getCurrentTime(): ZonedDateTime {
        return ZonedDateTime.ofInstant(
            Instant.now(),
            ZoneId.of(ReservationTimeZones.resolveTimeZoneId(getReservation()))
        ).truncatedTo(ChronoUnit.MINUTES)
    }

    /**
     * Writes straight onto the shared reservation; nothing is sent to the API here.
     */
    override fun setAutoRenewEnabled(autoRenew: Boolean) {
        getReservation().autoRenewEnabled = autoRenew
    }

    /**
     * Only records an analytics event with the login state; the reservation duration is not
     * touched.
     */
    override fun adjustDurationToCloseTime() {
        analyticsProvider.trackEvent(
            "seasonticket_autorenew_yes",
            accountManager.isLoggedIn()
        )
    }

    /**
     * Only records an analytics event with the login state.
     */
    override fun increaseDuration() {
        analyticsProvider.trackEvent(
            "seasonticket_selected_specific_product",
            accountManager.isLoggedIn()
        )
    }

    override fun subscribeToWaitingList(selectedProduct: DisplayRateDomainModel) {
        // The same token, country, location, rate, name, email and actual date range are sent both
        // at the top level and inside the api object. The country code is upper-cased with the
        // device's default locale.
        val waitingListRequest = AddToWaitingListRequest(
            tr = accountManager.getAccessToken(),
            cc = accountManager.getCountryCode().uppercase(Locale.getDefault()),
            ei = selectedProduct.eDataLocationId,
            ri = selectedProduct.rateId,
            fn = accountManager.getAccount().firstName,
            ln = accountManager.getAccount().lastName,
            em = accountManager.getAccount().email,
            fd = selectedProduct.actualFromDateISO,
            td = selectedProduct.actualToDateISO,
            api = WaitingListRequestObject(
                tr = accountManager.getAccessToken(),
                cc = accountManager.getCountryCode()
                    .uppercase(Locale.getDefault()),
                ei = selectedProduct.eDataLocationId,
                ri = selectedProduct.rateId,
                fn = accountManager.getAccount().firstName,
                ln = accountManager.getAccount().lastName,
                em = accountManager.getAccount().email,
                fd = selectedProduct.actualFromDateISO,
                td = selectedProduct.actualToDateISO
            )
        )
        reservationsServiceAPI.addToWaitingList(waitingListRequest, object : ApiResultListener {
            override fun onSuccess(response: JsonObject) {
                val result = ResponseJsonMapper.responseToObject(
                    response,
                    CreateReservationResponse::class.java
                )
                // Success needs a parsed response with resultCode 200. The selection is cleared
                // and the ADDED_TO_LIST state is stored before the view is told, so the view sees
                // the saved state.
                if (isSuccessful(result)) {
                    clearSelection()
                    preferenceProvider.setWaitingListPurchaseState(WaitingListPurchaseState.ADDED_TO_LIST)
                    presenter.onAddToWaitingListSuccess()
                } else {
                    // A parsed response with any other code, or none at all, is reported as a
                    // general failure without an exception.
                    presenter.onApiRequestFailed()
                }
            }

            override fun onError(apiException: ApiException) {
                presenter.onApiRequestFailed(apiException)
            }

            override fun onFailure() {
                presenter.onApiRequestFailed()
            }

            override fun onNetworkError() {
                presenter.onApiRequestNetworkFailed()
            }
        })
    }

    private fun isSuccessful(result: CreateReservationResponse?): Boolean {
        return result != null && result.resultCode == 200
    }

    private fun clearSelection() {
        reservationManager.clearSelection()
    }

    private fun parkingLocationExists(): Boolean {
        return getReservation().parkingLocation != null
    }

    /**
     * Only records an analytics event with the login state.
     */
    override fun dismissWaitingListDialog() {
        analyticsProvider.trackEvent(
            "seasonticket_waitinglist_no",
            accountManager.isLoggedIn()
        )
    }

    /**
     * Only records an analytics event with the login state.
     */
    override fun confirmProduct() {
        analyticsProvider.trackEvent(
            "seasonticket_waitinglist_yes",
            accountManager.isLoggedIn()
        )
    }

    override fun getReservationType(): ReservationType {
        return reservationType
    }

    override fun applyDuration(durationMinutes: Int?) {
        productCount = durationMinutes ?: 0
    }

    override fun isUserLoggedIn(): Boolean {
        return accountManager.isLoggedIn()
    }

    override fun chooseProduct(rate: DisplayRateDomainModel) {
        selectedRate = rate
    }

    /**
     * Stores the product and the upsell origin (null if no upsell happened) on the shared
     * reservation together.
     */
    override fun setParkingProduct(product: DisplayRateDomainModel) {
        val reservation = getReservation()
        reservation.parkingProduct = product
        reservation.updateStartedWithProductId(startedWithProductId)
    }

    /**
     * Shared by loadProducts, selectUpSellProduct and checkProductLeanInTime. It maps the
     * single-rate response to a domain model for the view. A plain failure reports
     * onFailedToGetRates here, while the waiting-list call reports onApiRequestFailed.
     */
    private val leanInTimeCallback = object : ApiResultListener {
        override fun onSuccess(response: JsonObject) {
            presenter.onProductLeanInTimeCorrect(
                DisplayRateMapper.mapper().map(
                    ResponseJsonMapper.responseToObject(
                        response,
                        DisplayRateResponse::class.java
                    )
                )
            )
        }

        override fun onError(apiException: ApiException) {
            presenter.onApiRequestFailed(apiException)
        }

        override fun onFailure() {
            presenter.onFailedToGetRates()
        }

        override fun onNetworkError() {
            presenter.onApiRequestNetworkFailed()
        }
    }

    /**
     * Every fetched rate is mapped and then passed through the same flag stripping as the rates
     * given in the constructor.
     */
    private fun toDomainModels(responseRates: List<DisplayRateResponse>): List<DisplayRateDomainModel> =
        responseRates
            .map { DisplayRateMapper.mapper().map(it) }
            .let { applyFeatureFlags(it) }

    /**
     * Flags are read once per rate inside map. When a flag is off its field is cleared on a copy,
     * and the input rates are left as they were.
     */
    private fun applyFeatureFlags(rates: List<DisplayRateDomainModel>): List<DisplayRateDomainModel> =
        rates.map { rate ->
            val benefitIconsEnabled =
                featureFlagController
                    .isEnabled(FeatureFlag.PRODUCT_CHOOSER_BENEFIT_ICONS)
            val headlinePriceEnabled =
                featureFlagController
                    .isEnabled(FeatureFlag.PRODUCT_CHOOSER_HEADLINE_PRICE)
            rate
                .withoutBenefitIcons(keepBenefitIcons = benefitIconsEnabled)
                .withoutHeadlinePrice(keepHeadlinePrice = headlinePriceEnabled)
        }

    /**
     * With the benefit-icons flag off, the copy gets an empty icon list rather than null.
     */
    private fun DisplayRateDomainModel.withoutBenefitIcons(keepBenefitIcons: Boolean): DisplayRateDomainModel =
        if (keepBenefitIcons) this else copy(benefitIcons = emptyList())

    /**
     * With the headline-price flag off, adjustedAmount is set to null on a copy.
     */
    private fun DisplayRateDomainModel.withoutHeadlinePrice(
        keepHeadlinePrice: Boolean
    ): DisplayRateDomainModel =
        if (keepHeadlinePrice) {
            this
        } else {
            copy(
                adjustedAmount = null
            )
        }
}
