/*
 * A page view that lists subscriptions in a RecyclerView, forwards each row button to the
 * presenter, and carries out the display commands the presenter sends back through the
 * SubscriptionActions overrides. The layout is inflated on the first attach, and then the
 * presenter is bound with the page type; detaching notifies the presenter. Row clicks record their
 * position so the list scrolls back there after the next setPasses. Expanded rows are remembered
 * by position and reapplied to each new list, while the loading, list and info layouts are
 * switched by the presenter's callbacks.
 */
package com.evdatec.ui.activities.page.subscriptions

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.evdatec.Indigo
import com.evdatec.adapter.SubscriptionAdapter
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.domain.model.subscription.SubscriptionDomainModel
import com.evdatec.domain.model.subscription.UpdateParkerPassInfoDomainModel
import com.evdatec.ui.invoicespage.InvoicesActivity
import com.evdatec.ui.updateparker.UpdateParkerActivity

import databinding.PageSubscriptionsBinding

import decoration.SpacingItemDecoration

import app.ui.activities.ActivitiesPage
import app.ui.activities.PageInteractionListener

import utils.NetworkUtils

/**
 * The view has only a code constructor, so it cannot be inflated from XML and must be created
 * directly.
 */
@SuppressLint("ViewConstructor")
class SubscriptionsPageView(
    context: Context,
    private val pageType: ActivitiesPage,
    private val pageInteractionListener: PageInteractionListener
) : FrameLayout(context), SubscriptionActions {
    /**
     * Stays null until the first attach; every use goes through a safe call, so callbacks arriving
     * earlier change nothing.
     */
    private var binding: PageSubscriptionsBinding? = null
    /**
     * Last clicked row position; null means scrollRecyclerTo does nothing.
     */
    private var scrollPosition: Int? = null
    /**
     * Holds adapter positions, not subscription identities, so a reload that reorders items moves
     * the expanded state to different subscriptions.
     */
    private val expandedPositions = ArrayList<Int>()

    /**
     * Built on first use, either in setupRecyclerView or setPasses, whichever runs first.
     */
    private val subscriptionsAdapter by lazy {
        SubscriptionAdapter(
            { selectedSubscription, position ->
                onViewInvoicesButtonClicked(selectedSubscription, position)
            }, { selectedSubscription, position ->
                onPayButtonClicked(selectedSubscription, position)
            }, { selectedSubscription, reference, position ->
                onAssignParkerButtonClicked(selectedSubscription, reference, position)
            }, { selectedSubscription, reference, position ->
                onEditAssignParkerButtonClicked(selectedSubscription, reference, position)
            }, { selectedSubscription, position ->
                onManageButtonClicked(selectedSubscription, position)
            }, { isExpanded, position ->
                onListExpandListenerInvoked(isExpanded, position)
            }, {
                onSupportClicked()
            },
        )
    }
    /**
     * Created eagerly at construction from the app component, with this view as the presenter's
     * callback target.
     */
    private val presenter: SubscriptionRowActions = Indigo.getAppComponent().let { component ->
        SubscriptionsPresenter3(
            this,
            SubscriptionsModel(
                component.getSubscriptionService(),
                component.getPortalService(),
                component.accountManager(),
                component.configManager(),
            )
        )
    }

    /**
     * Every row action with a position saves it first, so scrollToSavedPosition can return to that
     * row once the presenter reloads.
     */
    private fun onViewInvoicesButtonClicked(selectedSubscription: SubscriptionDomainModel, position: Int) {
        setLastPosition(position)
        presenter.onRowOpen(selectedSubscription)
    }

    private fun onPayButtonClicked(selectedSubscription: SubscriptionDomainModel, position: Int) {
        setLastPosition(position)
        presenter.onRowCancel(selectedSubscription)
    }

    private fun onAssignParkerButtonClicked(
        selectedSubscription: SubscriptionDomainModel,
        reference: String,
        position: Int,
    ) {
        setLastPosition(position)
        presenter.showRowMessage(selectedSubscription, reference)
    }

    private fun onEditAssignParkerButtonClicked(
        selectedSubscription: SubscriptionDomainModel,
        reference: String,
        position: Int,
    ) {
        setLastPosition(position)
        presenter.showRowError(selectedSubscription, reference)
    }

    private fun onManageButtonClicked(selectedSubscription: SubscriptionDomainModel, position: Int) {
        setLastPosition(position)
        presenter.onRowRenew(selectedSubscription)
    }

    /**
     * Has no position, so the saved scroll target is left unchanged.
     */
    private fun onSupportClicked() {
        presenter.onRowClose()
    }

    override fun showPassMessage(message: String) {
        pageInteractionListener.showMessage(message)
    }

    /**
     * Ignored while detached; itemId is a string resource whose text is opened as a link.
     */
    override fun selectPass(itemId: Int) {
        if (!isAttachedToWindow) return
        openStringLink(itemId)
    }

    override fun showPassDetails(subscription: SubscriptionDomainModel) {
        context.startActivity(InvoicesActivity.createIntent(context, subscription))
    }

    /**
     * Loading state: only the spinner layout is visible.
     */
    override fun refreshPasses() {
        binding?.apply {
            myActivitiesSubRecyclerView.hide()
            myActivitiesSubInfoLayout.hide()
            myActivitiesSubLoadingLayout.show()
        }
    }

    override fun removePass(contentId: Int) {
        if (!isAttachedToWindow) return
        openStringLink(contentId)
    }

    override fun updatePassInfo(updateParkerPassInfo: UpdateParkerPassInfoDomainModel) {
        context.startActivity(UpdateParkerActivity.newIntent(context, updateParkerPassInfo))
    }

    /**
     * Posted so the change runs on the RecyclerView's message queue after any pending layout.
     */
    override fun updatePassPrice(position: Int, balance: Float?) {
        binding?.myActivitiesSubRecyclerView?.apply {
            post {
                updateItemBalance(position, balance)
            }
        }
    }

    override fun setPasses(subscriptions: List<SubscriptionDomainModel>) {
        // Expanded state is kept by list position across reloads
        subscriptionsAdapter.submitList(
            subscriptions.map { subscription ->
                subscription.apply {
                    // indexOf returns the first equal item, so equal subscriptions all take the
                    // first one's state; apply mutates the incoming objects. Example:
                    // expandedPositions [1] with three items marks only index 1 expanded.
                    expanded = expandedPositions.contains(subscriptions.indexOf(this))
                }
            }
        )
        scrollToSavedPosition()
    }

    override fun cancelPass(accountId: Int) {
        pageInteractionListener.onPageAction(accountId)
    }

    override fun showPassHistory() {
        binding?.myActivitiesSubLoadingLayout?.hide()
    }

    /**
     * Shows the list, then reuses showPassHistory to hide the spinner.
     */
    override fun confirmCancel() {
        binding?.apply {
            myActivitiesSubRecyclerView.show()
            myActivitiesSubInfoLayout.hide()
            showPassHistory()
        }
    }

    /**
     * title is a string resource id placed in the info layout, which replaces the list.
     */
    override fun renewPass(title: Int) {
        binding?.apply {
            tvCancelSuccessTitle.text = context.getString(title)
            myActivitiesSubRecyclerView.hide()
            myActivitiesSubInfoLayout.show()
            showPassHistory()
        }
    }

    private fun onListExpandListenerInvoked(isExpanded: Boolean, position: Int) {
        if (isExpanded) {
            // Positions are added and removed by value, one occurrence per call.
            expandedPositions.add(position)
        } else {
            expandedPositions.remove(position)
        }
    }

    private fun updateItemBalance(position: Int, balance: Float?) {
        // position must be inside currentList. An out-of-range position skips the update entirely.
        if (position in subscriptionsAdapter.currentList.indices) {
            subscriptionsAdapter.apply {
                // The item object is mutated in place inside a copied list, so notifyItemChanged
                // forces the row to rebind even if the diff sees no change.
                currentList.toMutableList().apply {
                    (this[position] as SubscriptionDomainModel).initializeWithBalance(balance)
                    submitList(this)
                    notifyItemChanged(position)
                }
            }
        }
    }

    private fun setupRecyclerView() {
        binding?.run {
            myActivitiesSubRecyclerView.apply {
                addItemDecoration(SpacingItemDecoration(context))
                (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
                adapter = subscriptionsAdapter
            }
        }
    }

    private fun scrollRecyclerTo(rv: RecyclerView) {
        scrollPosition?.let {
            rv.layoutManager?.scrollToPosition(it)
        }
    }

    /**
     * Uses whatever position was last clicked; with none saved, the posted action does nothing.
     */
    private fun scrollToSavedPosition() {
        binding?.run {
            val rv = myActivitiesSubRecyclerView
            // Delayed so the newly submitted list is laid out first
            rv.postDelayed({ scrollRecyclerTo(rv) }, 100)
        }
    }

    private fun openStringLink(stringId: Int) {
        val string = context.getString(stringId)
        try {
            NetworkUtils.openLink(context, string)
        } catch (e: ActivityNotFoundException) {
            // Reached when no installed app can open the link; the presenter is notified through
            // onRowRefresh instead.
            presenter.onRowRefresh()
        }
    }

    private fun setLastPosition(position: Int) {
        scrollPosition = position
    }

    private fun initViews() {
        binding = PageSubscriptionsBinding.inflate(LayoutInflater.from(context), this, true)
        setupRecyclerView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reattaching reuses the existing binding so a second layout is not inflated into this
        // FrameLayout, but the presenter is bound again on every attach.
        if (binding == null) initViews()
        presenter.bindRowModel(pageType)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.onDetachedFromWindow()
    }
}
