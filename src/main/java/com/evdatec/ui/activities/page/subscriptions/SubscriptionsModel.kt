/*
 * Loads a user's subscriptions for one activities page and then fills in a price for each row.
 * selectSubscription checks connectivity, requests the list, filters it by page and passes it to
 * the attached view. The view calls onSubscriptionsLoaded back with the shown list, which starts
 * one balance request per row. Both steps run as main-dispatcher coroutines kept in loadJob and
 * updateJob.
 */
package com.evdatec.ui.activities.page.subscriptions

import account.AccountManager
import utils.NetworkUtils
import mapper.SubscriptionMapper
import app.ui.activities.ActivitiesPage
import com.evdatec.Indigo
import com.evdatec.data.dto.api.apierror.ErrorResponseV3
import com.evdatec.data.dto.api.portalservice.response.BalanceResponse
import com.evdatec.data.services.old.base.ApiResponseCallback
import com.evdatec.data.services.old.portal.PortalService
import com.evdatec.data.services.old.subscription.SubscriptionService
import com.evdatec.domain.model.subscription.SubscriptionDomainModel
import com.evdatec.manager.ManagerProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SubscriptionsModel(
    private val subscriptionsApi: SubscriptionService,
    private val portalApi: PortalService,
    private val accountManager: AccountManager,
    private val appConfigManager: ManagerProvider,
) : SubscriptionsPresenter2() {

    companion object {
        private const val STATE_ACTIVE = "Active"
    }

    private var loadJob: Job? = null
    private var updateJob: Job? = null

    /**
     * Only cancels both jobs; the presenter calls it on detach so no further per-row balance
     * requests start. With no job started it does nothing, because of the safe calls.
     */
    override fun loadSubscriptions() {
        loadJob?.cancel()
        updateJob?.cancel()
    }

    override fun onSubscriptionsLoaded(subscriptions: List<SubscriptionDomainModel>) {
        updateJob = CoroutineScope(Dispatchers.Main).launch {
            subscriptions.forEachIndexed { position, subscription ->
                if (isActive) {
                    // Canceled rows get a null price without a network call; every other row asks
                    // the portal for the balance of its zuoraAccountId.
                    if (isCanceled(subscription)) {
                        view.showPassPrice(position, null)
                    } else {
                        fetchBalance(position, subscription.zuoraAccountId)
                    }
                }
            }
        }
    }

    override fun getSubscriptionCount(): Int {
        return appConfigManager.apiClient.subscriptionCount()
    }

    override fun getPassCount(): Int {
        return appConfigManager.apiClient.passCount()
    }

    /**
     * When offline, no request is made and the no-connection state is shown through
     * showPassLoaded.
     */
    override fun selectSubscription(pageType: ActivitiesPage) {
        if (isUserLoggedIn()) {
            fetchSubscriptions(pageType)
        } else {
            view.showPassLoaded()
        }
    }

    /**
     * Exact, case-sensitive match, unlike the case-insensitive STATE_ACTIVE checks in
     * filterByPageType.
     */
    private fun isCanceled(subscription: SubscriptionDomainModel) =
        subscription.state == "CANCELED"

    private fun fetchBalance(position: Int, zuoraAccountId: String) {
        portalApi.requestPaymentHistory(zuoraAccountId, object : ApiResponseCallback<BalanceResponse> {
            override fun onResponse(response: BalanceResponse) {
                view.showPassPrice(position, response.balance)
            }

            // Every failure kind ends in showPassCount, which the presenter turns into a null
            // price for that row.
            override fun onError(error: ErrorResponseV3) {
                view.showPassCount(position)
            }

            override fun onFailure() {
                view.showPassCount(position)
            }

            override fun onNetworkError() {
                view.showPassCount(position)
            }
        })
    }

    /**
     * Maps the raw list and splits it by state, ignoring case: with states Active, ACTIVE and
     * CANCELED, the ACTIVE page gets the first two and HISTORY gets CANCELED. Any other page gets
     * an empty list.
     */
    private fun filterByPageType(
        list: List<SubscriptionDomainModel>,
        page: ActivitiesPage
    ) = when (page) {
        ActivitiesPage.ACTIVE -> {
            SubscriptionMapper
                .mapSubscriptions(list).filter {
                    it.state.equals(STATE_ACTIVE, ignoreCase = true)
                }
        }

        ActivitiesPage.HISTORY -> {
            SubscriptionMapper
                .mapSubscriptions(list).filter {
                    !it.state.equals(STATE_ACTIVE, ignoreCase = true)
                }
        }

        else -> emptyList()
    }

    private fun fetchSubscriptions(pageType: ActivitiesPage) {
        loadJob = CoroutineScope(Dispatchers.Main).launch {
            if (isActive) {
                // The list comes from cancelSubscriptionPlan, called with the current user's idV3.
                subscriptionsApi.cancelSubscriptionPlan(
                    accountManager.getUser().idV3,
                    object : ApiResponseCallback<List<SubscriptionDomainModel>> {
                        override fun onResponse(response: List<SubscriptionDomainModel>) {
                            view.showPasses(filterByPageType(response, pageType))
                        }

                        override fun onError(error: ErrorResponseV3) {
                            view.showErrorResponse(error)
                        }

                        override fun onFailure() {
                            view.showPassEmpty()
                        }

                        // A network error shows the same state as being offline, while onFailure
                        // shows the empty-history state.
                        override fun onNetworkError() {
                            view.showPassLoaded()
                        }
                    }
                )
            }
        }
    }

    private fun isUserLoggedIn() = NetworkUtils.isOnline(Indigo.getInstance())
}
