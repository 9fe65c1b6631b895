/*
 * Keeps the waiting-list screen in step with reservation data by pairing a local Realm query with
 * a server fetch. start opens a Realm instance, queries every ReservationCache row asynchronously,
 * and on each loaded change sends the type-1 row's reservations to the presenter. It then requests
 * reservations from the API, maps them into ReservationEntry items and saves them as a new type-1
 * cache row through realmStorage. Claim and cancel requests report through ApiResultListener
 * callbacks to the presenter, and a successful cancel starts another fetch. stop undoes start: it
 * drops the listener, closes the Realm and cancels coroutines launched by loadCarPark.
 */
package com.evdatec.ui.activities.page.waitinglist

import A5.ReservationCache
import A5.ReservationEntry
import account.AccountManager
import app.parking.mapper.DisplayRateMapper
import network.ApiResultListener
import com.google.gson.JsonElement
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.request.ReservationInfoRequest
import com.evdatec.data.dto.api.reservation.request.WaitingListRequest
import com.evdatec.data.dto.api.reservation.response.CreateReservationResponse
import com.evdatec.data.dto.api.reservation.response.ReservationsInfoResponse
import com.evdatec.data.services.salesforce.SalesforceNetworkError
import com.evdatec.data.services.salesforce.SalesforceResult
import com.evdatec.data.services.salesforce.SalesforceService
import com.evdatec.domain.model.waitinglist.SerializableWaitingList
import com.evdatec.model.mapper.ResponseJsonMapper
import api.ReservationsApi
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmResults
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import storage.RealmStorage

class WaitingListModel(
  private val reservationsServiceAPI: ReservationsApi,
  private val accountManager: AccountManager,
  private val realmStorage: RealmStorage,
  private val salesforceProxyAPI: SalesforceService,
) : MapCameraCallback() {

  /**
   * Set only after a successful fetch and never reset by stop. The presenter reads it through
   * isLoaded to decide whether an empty list may hide the spinner.
   */
  private var loaded: Boolean = false
  /**
   * Valid only between start and stop, because its Realm instance must stay open while the results
   * are observed.
   */
  private var reservationResults: RealmResults<ReservationCache>? = null
  private var realm: Realm? = null

  /**
   * Uses the Main dispatcher, so presenter calls made from loadCarPark run on the main thread.
   */
  private val coroutineScope = CoroutineScope(Dispatchers.Main)

  override fun isLoaded() = loaded

  private fun buildReservationInfoRequest() = ReservationInfoRequest(
    accountId = accountManager.accountId, contactId = accountManager.contactId
  )

  // Cache entries of type 1 hold the waiting list
  private fun findActiveReservation(results: RealmResults<ReservationCache>?): ReservationCache? =
      results?.firstOrNull {
        // Returns null when results is null or no row has type 1. showWaitingList then receives
        // null and shows the empty state.
        it.type == 1
      }

  private fun observeReservations() {
    // Each start opens a fresh instance, and stop closes it and clears the reference.
    realm = Realm.getDefaultInstance()
    reservationResults = realm!!
        .where(ReservationCache::class.java)
        .findAllAsync()

    // findAllAsync returns results that are not yet loaded. The listener fires once the query
    // loads and again on later changes, so the isLoaded check skips any call made before the data
    // is ready.
    reservationResults?.addChangeListener { results, _ ->
      if (results.isLoaded) {
        val active = findActiveReservation(results)
        presenter.showWaitingList(active?.reservations)
      }
    }
  }

  private fun loadInitialState() {
    // Observation is set up before the fetch, so reservationResults is already assigned when the
    // fetch's error path reads it.
    observeReservations()
    fetchReservations()
  }

  override fun start() {
    loadInitialState()
  }

  override fun stop() {
    reservationResults?.removeAllChangeListeners()
    reservationResults = null
    realm?.close()
    realm = null
    // cancelChildren stops pending loadCarPark work but leaves the scope usable for the next
    // start. Callbacks from reservationsServiceAPI are not cancelled here.
    coroutineScope.coroutineContext.cancelChildren()
  }

  override fun loadCarPark(carParkId: String) {
    coroutineScope.launch {
      // A Success result shows the car park and SalesforceNetworkError reports a network error.
      // Any other result shows the waiting-list-cancelled message.
      when (val result = salesforceProxyAPI.updateContact(carParkId, accountManager.contactId)) {
        is SalesforceResult.Success -> presenter.showCarPark(result.carPark)
        is SalesforceNetworkError -> presenter.onNetworkError()
        else -> presenter.showWaitingListEmpty()
      }
    }
  }

  override fun claimWaitingList(waitingListEntry: SerializableWaitingList) {
    val cancelWaitingListRequest = WaitingListRequest(
      accountId = accountManager.accountId, waitingListKey = waitingListEntry.waitingListKey
    )

    reservationsServiceAPI.claimWaitingList(
      cancelWaitingListRequest,
      object : ApiResultListener {
        override fun onError(apiException: ApiException) {
          presenter.showApiError(apiException)
        }

        override fun onNetworkError() {
          presenter.onNetworkError()
        }

        override fun onFailure() {
          presenter.showLeaveFailure()
        }

        override fun onSuccess(response: JsonElement) {
          val createReservationResponse = ResponseJsonMapper.responseToObject(
            response, CreateReservationResponse::class.java
          )

          // Succeeds only when the parsed response is non-null with resultCode 200. Any other
          // response takes the same route as onFailure and shows the leave-failure message.
          if (isSuccessResponse(createReservationResponse)) {
            presenter.showWaitingItem(waitingListEntry)
          } else {
            onFailure()
          }
        }
      })
  }

  override fun cancelWaitingList(waitingListEntry: SerializableWaitingList) {
    val cancelWaitingListRequest = WaitingListRequest(
      accountId = accountManager.accountId, waitingListKey = waitingListEntry.waitingListKey
    )
    reservationsServiceAPI.cancelWaitingList(
      cancelWaitingListRequest,
      object : ApiResultListener {
        override fun onError(apiException: ApiException) {
          presenter.showApiFailure(apiException)
        }

        override fun onNetworkError() {
          presenter.onNetworkError()
        }

        override fun onFailure() {
          // A failed cancel calls showJoinSuccess, which in the presenter shows the generic
          // try-again error.
          presenter.showJoinSuccess()
        }

        override fun onSuccess(response: JsonElement) {
          val createReservationResponse = ResponseJsonMapper.responseToObject(
            response, CreateReservationResponse::class.java
          )

          if (isSuccessResponse(createReservationResponse)) {
            // Fetches again so the stored list, and the observed query, reflect the cancellation.
            fetchReservations()
          } else {
            onFailure()
          }
        }
      })
  }

  private fun isSuccessResponse(response: CreateReservationResponse?): Boolean {
    // For example, resultCode 200 gives true, while resultCode 500 or a null response gives false.
    if (response?.resultCode == 200) return true
    return false
  }

  private fun fetchReservations() {
    val reservationsRequest = buildReservationInfoRequest()
    reservationsServiceAPI.getReservationsInfo(reservationsRequest, object : ApiResultListener {
      override fun onError(apiException: ApiException) {
        // On an API error or failure, the presenter gets whatever the local query already holds. A
        // network error shows only the error message.
        reportReservations()
      }

      override fun onNetworkError() {
        presenter.onNetworkError()
      }

      override fun onFailure() {
        reportReservations()
      }

      private fun reportReservations() {
        presenter.onLoadComplete()
        val active = findActiveReservation(reservationResults)
        presenter.showWaitingList(active?.reservations)
      }

      override fun onSuccess(response: JsonElement) {
        val reservationsInfo = ResponseJsonMapper.responseToObject(
          response, ReservationsInfoResponse::class.java
        )
        val reservations = toReservationList(reservationsInfo)
        // Set before the store, so when the listener later delivers an empty list, isLoaded is
        // already true and the spinner is hidden.
        loaded = true
        presenter.onLoadComplete()
        storeWaitingListEntry(reservations)
      }
    })
  }

  private fun toReservationList(response: ReservationsInfoResponse?): RealmList<ReservationEntry> {
    val list = RealmList<ReservationEntry>()
    // A null response or null reservations list gives an empty RealmList, which is still stored as
    // the type-1 row.
    response?.reservations?.forEach { reservationItem ->
      val displayReservation = DisplayRateMapper.mapper.map(reservationItem)
      list.add(ReservationEntry(displayReservation))
    }
    return list
  }

  private fun storeWaitingListEntry(waitingList: RealmList<ReservationEntry>) {
    // Type 1 is the value findActiveReservation searches for, so this row becomes the one that is
    // displayed.
    val reservationCache = ReservationCache()
    reservationCache.type = 1
    reservationCache.reservations = waitingList
    realmStorage.save(reservationCache)
  }
}
