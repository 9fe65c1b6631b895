/*
 * Shared presenter logic for the promo code screen. It fetches the account, stores any account
 * updates, offers the promotions that apply to the current reservation, and turns redeem failures
 * into error messages. onPromoCodeFieldCleared picks the fetch path from the account V3 flag.
 * accountCallback then sends a success to handleResponse and each kind of failure to a view
 * message.
 */
package com.evdatec.ui.mypurchase.promocode

import account.AccountManager
import com.evdatec.manager.account.AccountManagerV3Impl
import analytics.Analytics
import api.AccountApi
import com.google.gson.JsonObject
import com.evdatec.R
import com.evdatec.data.dto.api.account.response.AccountApiCallResponse
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.domain.model.account.AccountModel
import com.evdatec.domain.model.account.Promotion
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.manager.ManagerProvider
import com.evdatec.manager.ReservationDialog
import com.evdatec.model.mapper.ResponseJsonMapper
import com.evdatec.model.reservation.Reservation
import errors.ApiErrorMapper
import app.parking.mapper.AccountMapperProvider
import network.ApiResultListener
import network.AccountServiceProxy

abstract class PromoCodePresenter(
    private val accountManager: AccountManager,
    private val configManager: ManagerProvider,
    private val accountApi: AccountApi,
    private val preferenceProvider: AppPreferences,
    private val reservationManager: ReservationDialog,
    protected val analyticsProvider: Analytics,
    private val accountServiceProxy: AccountServiceProxy
) :
    PromoCodePresenter2() {


    protected val presenter: PromoCodeView2
        /**
         * The cast runs on every read. JvmName renames the getter so it does not clash with the
         * inherited getPresenter() on the JVM.
         */
        @JvmName("promoCodePresenter") get() = getPresenter() as PromoCodeView2

    private val accountCallback = object : ApiResultListener {
        override fun onNetworkError() {
            presenter.setMaxLength(R.string.promocode_max_api_error)
        }

        override fun onError(e: ApiException) {
            // A display error supplied by the server is shown as it is. Without one, the error is
            // handled the same way as a general failure.
            e.error?.displayError?.let {
                presenter.showPromoCodeHint(it)
            } ?: kotlin.run {
                onFailure()
            }

        }

        override fun onFailure() {
            presenter.setMaxLength(R.string.promocode_error_general)
        }

        override fun onSuccess(response: JsonObject) {
            handleResponse(response)
        }
    }

    /**
     * Read from configuration on every access, so a changed flag takes effect on the next fetch or
     * response.
     */
    private val isAccountV3
        get() = configManager.apiClient.isAccountV3Enabled()

    // Applicable when the promotion covers the reservation's location, otherwise when it has allocations
    private fun isApplicable(promotion: Promotion): Boolean {
        // Example: a reservation at location 7 and a promotion listing location 7 give true. With
        // no matching location, or no location on the reservation, the allocations flag decides.
        reservation.parkingLocation?.locationId?.let { locationId ->
            promotion.couponLocations.any { it.locationId == locationId }.takeIf { it }
                ?.let {
                    return true
                }
        }

        return promotion.allocations
    }

    private fun handleResponse(json: JsonObject) {
        // Parses the raw JSON into the response object, then maps that to an AccountModel, which
        // serves as this inside the apply block.
        val accountCallResponse = ResponseJsonMapper.responseToObject(
            json,
            AccountApiCallResponse::class.java
        )
        (AccountMapperProvider.getMapper()
            .map(accountCallResponse) as AccountModel).apply {
            // Under V3, accountManager must be an AccountManagerV3Impl and only the promotions are
            // stored. Otherwise the whole account is saved, but only when it differs from the
            // stored one. A response without promotions throws at either !! call.
            if (isAccountV3) {
                (accountManager as AccountManagerV3Impl).updatePromotions(
                    accountCallResponse.promotions!!.toList(),
                    preferenceProvider
                )
            } else if (accountManager.isAccountChanged(this)) {
                accountManager.saveAccount(this, preferenceProvider)
            }
            // Only promotions that pass isApplicable reach the view.
            presenter.showAvailablePromoCodes(accountCallResponse.promotions!!.filter {
                isApplicable(
                    it
                )
            })
        }
    }

    /**
     * Read fresh from reservationManager each time isApplicable runs.
     */
    private val reservation: Reservation
        get() = reservationManager.reservation

    override fun onPromoCodeFieldCleared() {
        if (isAccountV3) {
            accountServiceProxy.fetchAccount(accountCallback)
        } else {
            // The non-V3 path identifies the account by its stored email. Both paths report back
            // to accountCallback.
            accountApi.fetchAccount(accountManager.accountModel.email, accountCallback)
        }
    }


    protected fun onRedeemPromoCodeError(e: ApiException) {
        val errorMessage = ApiErrorMapper.map(e)
        // A blank mapped message falls back to the generic error call.
        if (errorMessage.isBlank()) {
            presenter.onRedeemPromoCodeGenericError()
        } else {
            presenter.onRedeemPromoCodeError(errorMessage)
        }

        // The failure event is tracked after either message, with the account data attached.
        this.analyticsProvider.trackEvent("my_purchase_promo_failed", this.accountManager.accountData)
    }
}
