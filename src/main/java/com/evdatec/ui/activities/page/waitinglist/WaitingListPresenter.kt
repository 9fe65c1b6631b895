/*
 * Turns view events into model calls and model results into view updates. It attaches itself to
 * the model when constructed, then starts and stops the model as the view attaches to and detaches
 * from the window. A claim sets loadingInProgress, shows the spinner and calls claimWaitingList.
 * On success, showWaitingItem records the entry on the shared reservation held by
 * reservationManager, fills in a missing vehicle or payment method, and loads the car park.
 * showCarPark then passes the car park to reservationManager and tells the view to move on. Every
 * spinner-hiding path goes through hideLoadingState, which respects the loadingInProgress flag.
 */
package com.evdatec.ui.activities.page.waitinglist

import errors.ApiErrorMapper
import A5.ReservationEntry
import account.AccountManager
import com.evdatec.R
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.domain.model.waitinglist.SerializableWaitingList
import com.evdatec.manager.ReservationDialog
import com.evdatec.model.reservation.ParkingLocation
import com.evdatec.model.reservation.Reservation
import io.realm.RealmList

class WaitingListPresenter(
  private val view: WaitingListLoadingView,
  private val model: MapCameraCallback,
  private val reservationManager: ReservationDialog,
  private val accountManager: AccountManager
) : SubscriptionsPresenterContract,
    WaitingListView {

  /**
   * While true, hideLoadingState leaves the spinner visible. bindWaitingItem sets it;
   * showApiError, showLeaveFailure, onNetworkError and onAttachedToWindow clear it.
   */
  private var loadingInProgress = false

  init {
    // Runs at construction, before onAttachedToWindow can call model.start.
    model.attach(this)
  }

  override fun bindWaitingItem(waitingListEntry: SerializableWaitingList) {
    // Ignores repeated claims while one is still pending.
    if (!loadingInProgress) {
      loadingInProgress = true
      showLoadingState()
      model.claimWaitingList(waitingListEntry)
    }
  }

  override fun showLeaveConfirm(waitingListEntry: SerializableWaitingList) {
    view.showWaitingEntry(waitingListEntry)
  }

  override fun showJoinConfirm(waitingListEntry: SerializableWaitingList) {
    // Does not set loadingInProgress, so the result of the cancel can hide the spinner unless a
    // claim is also pending.
    showLoadingState()
    model.cancelWaitingList(waitingListEntry)
  }

  override fun showCarPark(carPark: CarPark) {
    reservationManager.showCarPark(carPark)
    view.showJoinButton()
  }

  override fun showJoinSuccess() {
    view.showErrorMessage(R.string.generic_error_try_again)
    hideLoadingState()
  }

  override fun showWaitingItem(waitingListEntry: SerializableWaitingList) {
    // Updates the reservation shared through reservationManager before the car park is loaded.
    getReservation().waitingList = waitingListEntry
    applyWaitingListEntry(waitingListEntry)
  }

  override fun onDetachedFromWindow() {
    model.stop()
  }

  override fun showWaitingList(waitingList: RealmList<ReservationEntry>?) {
    waitingList?.let {
      // For example, an empty list before the first successful fetch shows the empty message but
      // keeps the spinner. An empty list after that fetch hides the spinner. A non-empty list
      // hides the no-data layout and the spinner. A null list only shows the empty message.
      if (it.isEmpty()) {
        view.showEmptyWaitingList()
      } else {
        view.hideRefreshing()
      }

      if (it.isNotEmpty() || model.isLoaded()) {
        hideLoadingState()
      }

      view.showWaitingListData(it)
    } ?: run {
      view.showEmptyWaitingList()
    }
  }

  override fun showWaitingListEmpty() {
    view.showErrorMessage(R.string.homescreen_reservationsdetails_waitinglist_cancelled)
    view.hideLoading()
  }

  private fun getReservation(): Reservation {
    return reservationManager.reservation
  }

  override fun onLoadComplete() {
    hideLoadingState()
  }

  override fun onNetworkError() {
    loadingInProgress = false
    view.showErrorMessage(R.string.request_not_completed)
    hideLoadingState()
  }

  override fun showLeaveSuccess() {
    hideLoadingState()
    view.hideJoinButton()
  }

  override fun showLeaveFailure() {
    loadingInProgress = false
    view.showErrorMessage(R.string.generic_error_try_again)
    hideLoadingState()
  }

  override fun onAttachedToWindow() {
    loadingInProgress = false
    showLoadingState()
    model.start()
  }

  private fun applyWaitingListEntry(waitingListEntry: SerializableWaitingList) {
    storeWaitingListLocation(waitingListEntry)
    // Choices already on the reservation are kept. A missing vehicle or payment method is filled
    // with the account's first one, if the account has any.
    if (!hasVehicles()) {
      assignVehicleList()
    }
    if (!hasPaymentMethod()) {
      assignPaymentMethod()
    }
    // The car park is loaded only when the entry has a locationId.
    waitingListEntry.locationId?.let { model.loadCarPark(it) }
  }

  private fun storeWaitingListLocation(waitingListEntry: SerializableWaitingList) {
    val reservation = reservationManager.reservation
    val location = ParkingLocation()
    location.locationId = waitingListEntry.locationId
    location.locationName = waitingListEntry.location
    reservation.parkingLocation = location
  }

  private fun hasErrorMessage(apiException: ApiException) =
    ApiErrorMapper.map(apiException).isNotBlank()

  /**
   * Used by the cancel path. Unlike showApiError, it leaves loadingInProgress unchanged. It shows
   * the mapped message when that message is non-blank and the generic one otherwise.
   */
  override fun showApiFailure(apiException: ApiException) {
    hideLoadingState()
    if (hasErrorMessage(apiException)) {
      view.showErrorMessage(ApiErrorMapper.map(apiException))
    } else {
      view.showErrorMessage(R.string.generic_error_try_again)
    }
  }

  override fun showApiError(apiException: ApiException) {
    this.loadingInProgress = false
    hideLoadingState()
    if (hasErrorMessage(apiException)) {
      view.showErrorMessage(ApiErrorMapper.map(apiException))
    } else {
      view.showErrorMessage(R.string.generic_error_try_again)
    }
  }

  private fun assignVehicleList() {
    if (accountManager.hasVehicles()) {
      getReservation().setParkingVehicleList(listOf(accountManager.vehicles.firstOrNull()))
    }
  }

  private fun hasVehicles() = getReservation().parkingVehicles.isNotEmpty()

  private fun assignPaymentMethod() {
    if (accountManager.hasPaymentMethods()) {
      getReservation().parkingPaymentMethod = accountManager.getPaymentMethods().firstOrNull()
    }
  }

  private fun hasPaymentMethod() = getReservation().parkingPaymentMethod != null

  private fun hideLoadingState() {
    // While a claim is pending, every hide request is ignored.
    if (!loadingInProgress) {
      view.hideLoading()
    }
  }

  private fun showLoadingState() {
    view.showLoading()
  }
}
