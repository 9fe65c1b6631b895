/*
 * Connects a subscriptions screen to its model. It registers itself as the model's view, asks the
 * model for the page's passes, and turns the model's results into screen updates. Row events go
 * straight to the screen, some with counts read from the model, and detaching from the window
 * cancels the model's running jobs.
 */
package com.evdatec.ui.activities.page.subscriptions

import app.ui.activities.ActivitiesPage
import com.evdatec.R
import com.evdatec.data.dto.api.apierror.ErrorResponseV3
import com.evdatec.domain.model.subscription.SubscriptionDomainModel
import com.evdatec.domain.model.subscription.UpdateParkerPassInfoDomainModel

class SubscriptionsPresenter3(
    private val view: SubscriptionActions,
    private val model: SubscriptionsPresenter2
) : SubscriptionRowActions, SubscriptionsPassView {

    /**
     * Must run before any model call, since the model reports back through the attached view.
     */
    init {
        model.attachView(this)
    }

    override fun bindRowModel(pageType: ActivitiesPage) {
        reloadPage(pageType)
    }

    /**
     * The screen is refreshed first, then the model fetches; results arrive later through
     * showPasses or the show-state methods.
     */
    private fun reloadPage(pageType: ActivitiesPage) {
        view.refreshPasses()
        model.selectSubscription(pageType)
    }

    override fun showPasses(response: List<SubscriptionDomainModel>) {
        view.setPasses(response)
        view.confirmCancel()
        // Price loading starts only after setPasses, so each position the model reports refers to
        // a row already in the screen's list.
        model.onSubscriptionsLoaded(response)
    }

    override fun showErrorResponse(error: ErrorResponseV3) {
        view.showPassHistory()
        view.showPassMessage(error.message)
    }

    override fun showPassEmpty() {
        view.showPassHistory()
        view.cancelPass(R.string.activities_history_empty_message)
    }

    override fun showPassLoaded() {
        view.showPassHistory()
        view.renewPass(R.string.activities_history_no_connection)
    }

    /**
     * Failed balance lookups reuse the price path with null, so the row's price is updated to
     * null.
     */
    override fun showPassCount(position: Int) {
        showPassPrice(position, null)
    }

    override fun showPassPrice(position: Int, price: Float?) {
        view.updatePassPrice(position, price)
    }

    override fun showRowMessage(subscription: SubscriptionDomainModel, memberProductId: String) {
        updatePassInfo(subscription, memberProductId)
    }

    override fun showRowError(subscription: SubscriptionDomainModel, memberProductId: String) {
        updatePassInfo(subscription, memberProductId)
    }

    override fun onRowRefresh() {
        view.cancelPass(R.string.activities_history_empty_message)
    }

    override fun onRowOpen(subscription: SubscriptionDomainModel) {
        view.showPassDetails(subscription)
    }

    override fun onRowClose() {
        view.removePass(model.getPassCount())
    }

    override fun onRowCancel(subscription: SubscriptionDomainModel) {
        view.showPassDetails(subscription)
    }

    override fun onRowRenew(subscription: SubscriptionDomainModel) {
        view.selectPass(model.getSubscriptionCount())
    }

    override fun onDetachedFromWindow() {
        model.loadSubscriptions()
    }

    /**
     * products.first() throws if the subscription has no products. A memberProductId with no
     * matching member product or token gives null for those fields.
     */
    private fun updatePassInfo(subscription: SubscriptionDomainModel, memberProductId: String) {
        view.updatePassInfo(
            UpdateParkerPassInfoDomainModel(
                subscription.id,
                subscription.locationId,
                subscription.locationName,
                subscription.products.first(),
                subscription.memberProducts.firstOrNull {
                    it.id == memberProductId
                },
                subscription.memberTokensMap[memberProductId],
            )
        )
    }
}
