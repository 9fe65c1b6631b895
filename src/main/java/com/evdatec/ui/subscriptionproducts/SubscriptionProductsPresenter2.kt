/*
 * Loads the subscription products for the stored car park, fetches each product's rate plans in
 * parallel, and reports rates or errors through the base class's presenter. loadSubscriptionRates
 * starts the flow. presentProducts then makes one changeSubscription call per product and either
 * reports the first failure or passes all the rates to onRatesLoaded. validateRate separately adds
 * the user to a waiting list when the chosen rate has a waitListId. setSubscriptionCarPark must be
 * called before loading, because every request reads the car park number from that stored field.
 */
package com.evdatec.ui.subscriptionproducts

import app.region.AppConfig
import account.AccountManager
import com.evdatec.data.dto.api.apierror.ApiError
import com.evdatec.data.dto.api.apierror.ApiErrorExceptionV3
import com.evdatec.data.dto.api.apierror.NoNetworkException
import com.evdatec.data.dto.api.subscriptions.request.AddToWaitListRequest
import com.evdatec.data.dto.api.subscriptions.request.RequestOwner
import com.evdatec.data.dto.api.subscriptions.response.AddToWaitListResponse
import com.evdatec.data.dto.api.subscriptions.response.ProductRatePlansResponse
import com.evdatec.data.services.old.base.ApiResult
import com.evdatec.data.services.old.subscription.SubscriptionService
import com.evdatec.data.services.old.waitlist.WaitListService
import com.evdatec.domain.model.subscription.SubscriptionProductDomainModel
import com.evdatec.domain.model.subscription.SubscriptionRateDomainModel
import com.evdatec.manager.ReservationDialog
import com.evdatec.model.subscription.SubscriptionCarPark
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class SubscriptionProductsPresenter2(
    private val waitListApi: WaitListService,
    private val subscriptionsApi: SubscriptionService,
    private val reservationManager: ReservationDialog,
    private val appConfig: AppConfig,
    private val accountManager: AccountManager
): SubscriptionProductsPresenter() {
    private var subscriptionCarPark: SubscriptionCarPark? = null
    /**
     * Read only by getSubscriptionCarParkNumber. The site identification is used only when both
     * this flag and the car park's own flag are true.
     */
    private var isInternalBooking = false
    override suspend fun loadSubscriptionRates(date: String, resDate: String?, promoCode: String?) = withContext(
        Dispatchers.Default) {
        try {
            // A null promo code is sent as an empty string. An unset car park gives an empty car
            // park number.
            val response = subscriptionsApi.startSubscription(getLocaleTag(), date, getSubscriptionCarParkNumber(), promoCode.orEmpty())
            // Waiting-list products are appended after the regular products only when the region
            // config enables waiting lists.
            val products = response.mapToSubscriptionProducts().let { products -> if (appConfig.isWaitListEnabled()) products + response.mapToSubscriptionWaitingProducts() else products }
            presentProducts(products, resDate, promoCode)
        } catch (e: NoNetworkException) {
            presenter.onApiRequestNetworkFailed()
        } catch (e: Exception) {
            e.printStackTrace()
            presenter.onApiRequestFailed()
        }
    }

    override suspend fun validateRate(
        model: SubscriptionRateDomainModel,
        queryDate: String?
    ) {
        val user = accountManager.userInfo()
        // The result is null when the rate has no waitListId. That case ends in
        // showApiError(null), which gives a failure without a message.
        val result = model.waitListId?.let {
            this.waitListApi.addToWaitList(
                item = AddToWaitListRequest(
                    waitListId = it,
                    carParkId = model.locationId,
                    searchDate = queryDate,
                    requestOwner = RequestOwner(user.firstName, user.lastName, user.email),
                    ratePlanCode = model.rateId
                ),
                language = getLocaleTag()
            )
        }
        when (result) {
            is ApiResult.ApiFailure -> showApiError(result.error as? ApiErrorExceptionV3)
            is ApiResult.NetworkError -> presenter.onApiRequestNetworkFailed()
            is ApiResult.Success -> handleWaitListResult(result)
            null -> showApiError(null)
        }
    }

    override fun loadRates() {
        // Copies the account's vehicles onto the shared reservation. No request is made here.
        reservationManager.reservation.parkingVehicles = accountManager.parkingVehicles()
    }

    override fun setSubscriptionCarPark(carPark: SubscriptionCarPark?) {
        this.subscriptionCarPark = carPark
    }

    override fun getSubscriptionCarPark(): SubscriptionCarPark? = subscriptionCarPark

    override fun isUserLoggedIn(): Boolean = accountManager.isLoggedIn()

    private fun getSubscriptionCarParkNumber(): String {
        // Inside this local extension, isInternalBooking resolves to the car park's own property,
        // not this class's field, because the extension receiver is the closer implicit receiver.
        fun SubscriptionCarPark.isInternalBooking(): Boolean = isInternalBooking == true
        return if (isInternalBooking && getSubscriptionCarPark()?.isInternalBooking() == true
        ) {
            getSubscriptionCarPark()?.siteIdentification.orEmpty()
        } else {
            getSubscriptionCarPark()?.number.orEmpty()
        }
    }

    /**
     * Maps the device's default locale through the app config to the language tag sent with every
     * API call.
     */
    private fun getLocaleTag(): String = appConfig.getApiLocale(Locale.getDefault()).toString()
    private suspend fun presentProducts(products: List<SubscriptionProductDomainModel>, queryDate: String?, promoCode: String?) {
        withContext(Dispatchers.IO) {
            coroutineScope {
                // awaitAll returns the results in product order, not completion order.
                // coroutineScope cancels the sibling requests if any of them throws.
                val results = products.map { product -> async { fetchRatesForProduct(getLocaleTag(), product, queryDate, promoCode) } }
                    .awaitAll()
                // The first error is chosen by list position. For example, results [Success,
                // NetworkError, ApiFailure] report a network failure and never show the API
                // message.
                val firstError = results.firstOrNull { it is ApiResult.NetworkError || it is ApiResult.ApiFailure }
                when (firstError) {
                    is ApiResult.NetworkError -> presenter.onApiRequestNetworkFailed()
                    is ApiResult.ApiFailure -> showGenericError(firstError)
                    else -> showRates(results, promoCode)
                }
            }
        }
    }

    private fun showApiError(error: ApiErrorExceptionV3?) {
        presenter.onApiRequestFailed(error?.message)
    }

    private suspend fun fetchRatesForProduct(
        locale: String,
        model: SubscriptionProductDomainModel,
        queryDate: String?,
        promoCode: String?
    ): ApiResult<*> {
        // Unavailable products skip the network call and return the rates they already carry, so
        // they never produce an error.
        if (!model.isAvailable) return ApiResult.Success(model.rates)
        return when (val result = subscriptionsApi.changeSubscription(
            language = locale,
            carParkNumber = getSubscriptionCarParkNumber(),
            productCode = model.code,
            date = queryDate.orEmpty(),
            promoCode = promoCode.orEmpty()
        )) {
            is ApiResult.Success -> ApiResult.Success(result.data?.let { mapRatePlans(it, model) }.orEmpty())
            is ApiResult.ApiFailure -> ApiResult.ApiFailure(result.code, result.error)
            is ApiResult.NetworkError -> ApiResult.NetworkError
        }
    }

    private fun handleWaitListResult(result: ApiResult.Success<*>) {
        val response = result.data as AddToWaitListResponse
        // A response type of "S" counts as joined. The user is then told that no rates are
        // available, and any other type shows the server's message.
        if (response.type == "S") {
            presenter.onNoRatesAvailable()
        } else {
            presenter.onApiRequestFailed(response.message)
        }
    }

    private fun showGenericError(result: ApiResult<*>) {
        // Called only from presentProducts with an ApiFailure. The displayed text comes from the
        // error's displayError, or is null when there is no error.
        presenter.onApiRequestFailed(((result as ApiResult.ApiFailure).error as ApiError?)?.displayError)
    }

    private fun showRates(results: List<ApiResult<*>>, promoCode: String?) {
        val rates = results.map { rates ->
            @Suppress("UNCHECKED_CAST")
            val rates = (rates as ApiResult.Success<*>).data as List<SubscriptionRateDomainModel>
            rates
        }.flatten()
        presenter.onRatesLoaded(rates, promoCode)
    }

    private fun mapRatePlans(
        response: ProductRatePlansResponse,
        model: SubscriptionProductDomainModel
    ): List<SubscriptionRateDomainModel> {
        val place = response.place?.id.orEmpty()
        val products = if (appConfig.isWaitListEnabled()) {
            // When waiting lists are enabled, a null or empty products list falls back to
            // waitListProducts.
            response.products?.takeIf { it.isNotEmpty() } ?: response.waitListProducts.orEmpty()
        } else {
            response.products.orEmpty()
        }
        // Each rate plan of each product becomes one rate. The rate is stamped with the response's
        // place id and the product-level name, availability, credential type and waiting-list
        // fields from the model.
        return products.flatMap { product -> product.ratePlans }
            .map { ratePlan ->
                ratePlan.mapToSubscriptionRate(
                    carParkId = place,
                    productName = model.name,
                    productDescription = model.description,
                    productAvailable = model.isAvailable,
                    productCredentialsRequired = model.credentialType,
                    productWaitListId = model.waitListId,
                    productWaitListAvailableQuantity = model.availableWaitListQty
                )
            }
    }
}
