/*
 * Hosts the subscriptions page as a FrameLayout. It builds its presenter from the app services,
 * inflates its layout on first attach, and shows the list, loading and status states that the
 * presenter pushes through the SubscriptionsWaitListView callbacks. Tapping cancel on a row opens
 * a confirmation dialog whose positive button sends the item id and the current language to the
 * presenter.
 */
package com.evdatec.ui.activities.page.subscriptions

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.databinding.SubscriptionsBinding
import app.locale.LocaleProvider
import app.ui.activities.ActivitiesPage
import app.ui.activities.PageInteractionListener
import decoration.SpacingItemDecoration
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.adapter.WaitListAdapter
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.domain.model.subscription.WaitListItem

class SubscriptionsView2(
  context: Context,
  private val pageType: ActivitiesPage,
  private val pageInteractionListener: PageInteractionListener
) : FrameLayout(context), SubscriptionsWaitListView {

  /**
   * The inner SubscriptionsPresenter is wrapped by SubscriptionsPresenterImpl together with this
   * view, and both are created once when the view is constructed.
   */
  private val presenter: SubscriptionsPresenterContract = Indigo.getAppServices()
    .let {
      SubscriptionsPresenterImpl(
        this,
        SubscriptionsPresenter(it.waitListService, it.accountManager)
      )
    }

  /**
   * Recomputed on every read, so a locale change between dialogs is picked up by the next cancel
   * request.
   */
  private val language: String
    get() = Indigo.getAppServices().appManager.appConfig.languageFor(
      LocaleProvider.getLocale(context)
    ).toString()

  private val subscriptionsAdapter by lazy { WaitListAdapter(::showCancelDialog) }

  /**
   * Only set in inflateBinding, so any callback that touches it before the first attach throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var binding: SubscriptionsBinding

  private fun inflateBinding() {
    binding = SubscriptionsBinding.inflate(LayoutInflater.from(context), this, true)
    setupRecyclerView()
  }

  private fun setupRecyclerView() {
    with(binding.myActivitiesSubRecyclerView) {
      addItemDecoration(SpacingItemDecoration(context))
      (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
      adapter = subscriptionsAdapter
    }
  }

  private fun showCancelDialog(itemId: String) {
    AlertDialog.Builder(context)
      .setTitle(R.string.subscription_cancel_title)
      .setMessage(R.string.subscription_item_cancel_msg)
      .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
      .setPositiveButton(R.string.subscription_yes_cancel) { dialog, _ ->
        presenter.cancelItem(itemId = itemId, language)
        dialog.dismiss()
      }
      .create()
      .show()
  }

  override fun hideLoading() {
    binding.myActivitiesSubLoadingLayout.hide()
  }

  override fun hideRefresh() {
    pageInteractionListener.showMessage(R.string.success_update)
  }

  /**
   * This method and showPassRenewed skip the update while detached, unlike the other callbacks
   * that use binding.
   */
  override fun showPassCancelled() {
    if (isAttachedToWindow) {
      binding.noItemsLayout.hide()
    }
  }

  override fun showPassRenewed() {
    if (isAttachedToWindow) {
      binding.noItemsLayout.show()
      binding.noItemsText.text = context.getString(R.string.subscription_activity_payerror)
    }
  }

  override fun showPassUpdated() {
    binding.myActivitiesSubLoadingLayout.show()
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Guarded so that reattaching does not inflate and add a second copy of the layout into this
    // FrameLayout.
    if (!::binding.isInitialized) inflateBinding()
    // Inflation comes first so binding is ready before the presenter is attached.
    presenter.attach(pageType)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    presenter.onDetachedFromWindow()
  }

  override fun setWaitList(list: List<WaitListItem>) {
    subscriptionsAdapter.submitList(list)
  }

  override fun showError(message: String?) {
    pageInteractionListener.showError(message ?: context.getString(R.string.internal_error))
  }

  override fun showLoading() {
    binding.myActivitiesSubRecyclerView.hide()
    binding.myActivitiesSubLoadingLayout.show()
  }

  override fun showUpdateDialog() {
    binding.myActivitiesSubRecyclerView.show()
    hideLoading()
  }

}
