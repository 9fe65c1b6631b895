/*
 * Hosts the waiting list as a FrameLayout that builds its own content and presenter. init inflates
 * the layout into itself, binds the subviews, sets up the RecyclerView with a WaitingListAdapter
 * that reports clicks back to this view, and finally builds the model and presenter from
 * Indigo.appServices. Attaching to the window starts the model through the presenter, and
 * detaching stops it. Adapter clicks are forwarded to the presenter, and the presenter calls back
 * the display methods, most of which do nothing while the view is detached.
 */
package com.evdatec.ui.activities.page.waitinglist

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import A5.ReservationEntry
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.adapter.WaitingListAdapter
import com.evdatec.domain.model.waitinglist.SerializableWaitingList
import com.evdatec.ui.mypurchase.MyPurchaseActivity
import io.realm.RealmList
import decoration.SpacingItemDecoration

class WaitingListView2(
  viewContext: Context
) : FrameLayout(viewContext), WaitingListLoadingView,
    WaitingListAdapter.Listener {

  private var adapter: WaitingListAdapter? = null

  private lateinit var loadingLayout: FrameLayout
  private lateinit var noItemsLayout: FrameLayout
  private var dialog: AlertDialog? = null

  /**
   * Assigned in createPresenter during init, so it is set before onAttachedToWindow runs.
   */
  lateinit var presenter: SubscriptionsPresenterContract
  private lateinit var recyclerView: RecyclerView

  init {
    inflateLayout()
    bindViews()
    setupRecyclerView()
    // Runs last, after the views it depends on are bound. Building the presenter does no loading,
    // because the model starts only on attach.
    createPresenter()
  }

  private fun createPresenter() {
    val appServices = Indigo.appServices
    val model = WaitingListModel(appServices.reservationsApi,
      appServices.getAccountManager(),
      appServices.realmStorage,
      appServices.salesforceService
    )
    presenter = WaitingListPresenter(this,
      model,
      appServices.reservationScreen,
      appServices.getAccountManager()
    )
  }

  private fun bindViews() {
    recyclerView = findViewById(R.id.recyclerView)
    noItemsLayout = findViewById(R.id.no_data_layout)
    loadingLayout = findViewById(R.id.loading_layout)
  }

  private fun inflateLayout() {
    // Inflating with attachToRoot set to true makes the layout's views children of this
    // FrameLayout, so bindViews can find them with findViewById.
    LayoutInflater.from(context).inflate(R.layout.view_waiting_list_2, this, true)
  }

  private fun setupRecyclerView() {
    val layoutManager: RecyclerView.LayoutManager =
      LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

    recyclerView.layoutManager = layoutManager
    recyclerView.addItemDecoration(SpacingItemDecoration(context!!))
    recyclerView.setHasFixedSize(true)
    adapter = WaitingListAdapter(this)
    recyclerView!!.adapter = adapter
  }

  override fun reserveWaitingList(waitingListEntry: SerializableWaitingList) {
    presenter.bindWaitingItem(waitingListEntry)
  }

  override fun onDeleteClicked(waitingListEntry: SerializableWaitingList) {
    presenter.showLeaveConfirm(waitingListEntry)
  }

  override fun showWaitingListData(waitingList: RealmList<ReservationEntry>) {
    // Updates that arrive while detached are dropped. Reattaching calls
    // presenter.onAttachedToWindow, which starts the model again.
    if (isAttachedToWindow) {
      adapter?.setItems(waitingList)
    }
  }

  override fun showWaitingEntry(waitingListEntry: SerializableWaitingList) {
    if (!isAttachedToWindow) return
    // Kept in dialog so onDetachedFromWindow can cancel it. Yes cancels the waiting-list entry
    // through the presenter, and No only dismisses the dialog.
    dialog = AlertDialog.Builder(context)
      .setMessage(R.string.homescreen_reservationdetails_txt_waitinglist_release_spot)
      .setPositiveButton(android.R.string.yes) { _: DialogInterface?, _: Int ->
        presenter.showJoinConfirm(waitingListEntry)
      }
      .setNegativeButton(android.R.string.no) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
      .show()
  }

  override fun showJoinButton() {
    if (isAttachedToWindow) {
      // Opens MyPurchaseActivity with the waiting-list intent, and only while attached.
      val intent = MyPurchaseActivity.IntentFactory.createWaitingListIntent(context)
      context.startActivity(intent)
    }
  }

  override fun hideJoinButton() {
    // Shows the no-data layout with the request-not-completed text, and has no attached check.
    noItemsLayout.visibility = View.VISIBLE
    val textView = noItemsLayout.findViewById<TextView>(R.id.tv_no_data)
    textView.text = context.getString(R.string.request_not_completed)
  }

  override fun hideLoading() {
    if (isAttachedToWindow) {
      loadingLayout.visibility = View.GONE
    }
  }

  override fun hideRefreshing() {
    if (isAttachedToWindow) {
      noItemsLayout.visibility = View.GONE
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    presenter.onAttachedToWindow()
  }

  override fun onDetachedFromWindow() {
    // Only the release-confirmation dialog is tracked and cancelled here. Error dialogs are not
    // stored.
    if (dialog != null && dialog!!.isShowing) {
      dialog!!.cancel()
      dialog = null
    }
    super.onDetachedFromWindow()
    // Runs after super, and stops the model through the presenter.
    presenter.onDetachedFromWindow()
  }

  /**
   * Each call builds a new dialog and does not store it.
   */
  override fun showErrorMessage(errorMessage: String) {
    if (isAttachedToWindow) {
      AlertDialog.Builder(context)
        .setMessage(errorMessage)
        .setNegativeButton(R.string.common_label_ok) { dialog: DialogInterface, _: Int ->
          dialog.dismiss()
        }
        .create()
        .show()
    }
  }

  override fun showLoading() {
    if (isAttachedToWindow) {
      loadingLayout.visibility = View.VISIBLE
    }
  }

  override fun showErrorMessage(@StringRes messageId: Int) {
    if (isAttachedToWindow) {
      AlertDialog.Builder(context)
        .setMessage(messageId)
        .setNegativeButton(R.string.common_label_ok) { dialog: DialogInterface, _: Int ->
          dialog.dismiss()
        }
        .create()
        .show()
    }
  }

  override fun showEmptyWaitingList() {
    if (isAttachedToWindow) {
      noItemsLayout.visibility = View.VISIBLE
      val textView = noItemsLayout.findViewById<TextView>(R.id.tv_no_data)
      // The text is set on every call because hideJoinButton puts a different message in the same
      // TextView.
      textView.text = context.getString(R.string.homescreen_nopurchases_myaccount_notfound)
    }
  }
}
