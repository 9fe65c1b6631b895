package com.evdatec.ui.activities.page.subscriptions

import app.ui.activities.ActivitiesPage
import com.evdatec.domain.model.subscription.WaitListItem
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

interface SubscriptionsPresenterContract {
    fun attach(pageType: ActivitiesPage)

    fun cancelItem(itemId: String, language: String)

    fun onDetachedFromWindow()
}

/**
 * The wait-list page's presenter: runs the wait-list calls while the page is attached and shows
 * their answers, which can come from a background thread, on the page's thread.
 */
class SubscriptionsPresenterImpl(
    private val view: SubscriptionsWaitListView,
    private val presenter: SubscriptionsPresenter,
) : SubscriptionsPresenterContract, SubscriptionsView {

    private var scope = MainScope()

    init {
        presenter.view = this
    }

    override fun attach(pageType: ActivitiesPage) {
        scope = MainScope()
        view.showLoading()
        scope.launch { presenter.loadWaitList() }
    }

    override fun cancelItem(itemId: String, language: String) {
        view.showPassUpdated()
        scope.launch { presenter.cancelWaitListItem(itemId, language) }
    }

    override fun onDetachedFromWindow() = scope.cancel()

    override fun showSubscriptions(subscriptions: List<*>) = onPage {
        view.hideLoading()
        view.setWaitList(subscriptions.filterIsInstance<WaitListItem>())
        view.showPassCancelled()
        view.showUpdateDialog()
    }

    override fun showEmptySubscriptions() = onPage {
        view.hideLoading()
        view.showPassRenewed()
    }

    override fun showStatusMessage(message: String?) = onPage {
        view.showUpdateDialog()
        view.showError(message)
    }

    /** The request left its wait list: the page says so and lists the account's wait lists again. */
    override fun showSubscriptionError(errorMessage: String?) = onPage {
        view.hideRefresh()
        scope.launch { presenter.loadWaitList() }
    }

    private fun onPage(block: () -> Unit) {
        scope.launch { block() }
    }
}
