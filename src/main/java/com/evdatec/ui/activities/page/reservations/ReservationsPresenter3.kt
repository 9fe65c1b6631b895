/*
 * Drives one reservations page of the activities screen: it loads reservations in pages from the
 * reservations API, keeps them merged in memory and passes them through a mapper to the view. A
 * PagingState instance tracks the item offset and a download state. That state blocks overlapping
 * fetches, marks when the server's total has been reached and, once expired, makes a refresh go to
 * the network instead of local storage. Refreshes on the active and history pages first show
 * locally stored reservations and then fetch from the network, and first-page results are written
 * back to storage. The remaining methods send vehicle, auto-renew, cancel and policy requests and
 * report each outcome to the view through callbacks.
 */
package com.evdatec.ui.activities.page.reservations

import app.parking.mapper.DisplayRateMapper
import app.parking.mapper.ReservationMapper
import app.parking.mapper.VehicleMapper
import app.ui.activities.ActivitiesPage
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import account.AccountManager
import analytics.Analytics
import api.ReservationsApi
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.request.AutoRenewChangeRequest
import com.evdatec.data.dto.api.reservation.request.CancelAmendPolicyRequest
import com.evdatec.data.dto.api.reservation.request.CancelReservationRequest
import com.evdatec.data.dto.api.reservation.request.ReservationInfoRequest
import com.evdatec.data.dto.api.reservation.request.UpdateReservationVehicleDataRequest
import com.evdatec.data.dto.api.reservation.request.UpdatedReservationRequest
import com.evdatec.data.dto.api.reservation.response.AutoRenewResponse
import com.evdatec.data.dto.api.reservation.response.CancelAmendPolicyResponse
import com.evdatec.data.dto.api.reservation.response.ReservationItemResponse
import com.evdatec.data.dto.api.reservation.response.ReservationsInfoResponse
import storage.DataCallback
import storage.RealmStorage
import com.evdatec.domain.model.reservation.ParkingStatus
import com.evdatec.domain.model.reservation.UserReservationDomainModel
import com.evdatec.domain.model.reservation.VehicleDomainModel
import app.data.ExtendDetails
import errors.ApiErrorMapper
import com.evdatec.model.mapper.ResponseJsonMapper
import com.evdatec.model.mapper.VehicleDataMapper
import time.DateTime
import network.ApiResultListener
import utils.NetworkUtils
import io.realm.RealmResults
import java.lang.reflect.Type

class ReservationsPresenter3(
    private val pageType: ActivitiesPage,
    private val reservationsApi: ReservationsApi,
    private val accountManager: AccountManager,
    private val realmStorage: RealmStorage,
    private val analytics: Analytics,
    private val userReservationMapper: ReservationMapper,
    private val vehicleMapper: VehicleMapper
): ReservationsPresenter() {

    companion object

    private val presenter: ReservationsView
        /**
         * Casts the base class's getPresenter() result on every access, so it throws
         * ClassCastException if the attached object is not a ReservationsView.
         */
        @JvmName("reservationsView") get() = getPresenter() as ReservationsView

    /**
     * Replaced by a start-position-0 result or a stored load, and appended to by later pages.
     */
    private var reservations: List<ExtendDetails> = listOf()
    private var pagingState: PagingState = PagingState()

    // state logic

    private fun resetState() {
        reservations = listOf()
        pagingState = PagingState()
    }

    // paging state

    private class PagingState {
        /**
         * Number of items counted as requested so far; it is the offset sent with the next fetch,
         * and it returns to 0 only through resetCache or a new PagingState.
         */
        private var offset: Int = 0
        /**
         * Starts as READY_TO_DOWNLOAD, which isCacheValid treats as valid, so the first refresh
         * reads local storage before the network.
         */
        private var state: DownloadState = DownloadState.READY_TO_DOWNLOAD

        /**
         * Once the offset reaches the server's total the state becomes ALL_DOWNLOADED. Example:
         * history with totalCount 45 moves the offset to 20, 40 and then 60, and only the third
         * page sets it.
         */
        fun checkAllDownloaded(totalCount: Int) {
            if (offset >= totalCount) state = DownloadState.ALL_DOWNLOADED
        }

        fun getCount(): Int = offset

        fun addCount(count: Int) { offset += count }

        /**
         * Marks stored data as stale so the next refreshReservations fetches from the network;
         * setDownloadActive overwrites CACHE_EXPIRED, so a fetch started before that refresh
         * clears the mark.
         */
        fun resetCache() {
            offset = 0
            state = DownloadState.CACHE_EXPIRED
        }

        fun isAllDownloaded(): Boolean = (state == DownloadState.ALL_DOWNLOADED)

        fun isDownloadActive(): Boolean = (state == DownloadState.DOWNLOAD_ACTIVE)

        fun isCacheValid(): Boolean = (state != DownloadState.CACHE_EXPIRED)

        fun setReadyToDownload() { state = DownloadState.READY_TO_DOWNLOAD }

        fun setDownloadActive() { state = DownloadState.DOWNLOAD_ACTIVE }

    }

    private enum class DownloadState {
        READY_TO_DOWNLOAD,
        DOWNLOAD_ACTIVE,
        CACHE_EXPIRED,
        ALL_DOWNLOADED
    }

    // Fetch logic

    private fun saveReservations(startPosition: Int, list: List<ExtendDetails>) {
        // Only a merge starting at position 0 is persisted; later pages extend the in-memory list
        // but are not written.
        if (startPosition != 0) return
        // Active reservations go to Realm storage and history to the account manager; other page
        // types are kept only in memory.
        when (pageType) {
            ActivitiesPage.ACTIVE -> realmStorage.saveActive(list)
            ActivitiesPage.HISTORY -> accountManager.saveHistory(list)
            else -> {}
        }
    }

    private fun updatePagingState(totalCount: Int, fetchedCount: Int){
        // active reservations advance by the fetched count, other pages by a fixed page size
        val pageSize = when (pageType) { ActivitiesPage.ACTIVE -> fetchedCount; ActivitiesPage.HISTORY -> 20; else -> 10 }
        // Example: an active response of 7 items moves the offset by 7, while a history response
        // of 5 items still moves it by 20, the count requested in createInfoRequest.
        pagingState.addCount(pageSize)
        pagingState.checkAllDownloaded(totalCount)
    }


    private fun createInfoRequest(): ReservationInfoRequest {
        val userId = accountManager.userId
        val token = accountManager.accessToken
        val offset = pagingState.getCount()
        // Asks for 10 items from the current offset; the page-type overrides below must stay in
        // step with the step sizes in updatePagingState.
        val infoRequest = ReservationInfoRequest(userId, null, offset, null, token, 10, null)
        // override values for history / active
        when (pageType) {
            ActivitiesPage.HISTORY -> {
                // Matches the fixed history step of 20 in updatePagingState; changing one without
                // the other skips or repeats items.
                infoRequest.count = 20
            }
            ActivitiesPage.ACTIVE -> {
                // Active pages filter by the active parking status, and their offset advances by
                // however many items come back.
                infoRequest.status = ParkingStatus.ACTIVE.getStatus()
            }
            else -> {}
        }
        return infoRequest
    }

    /**
     * Receives stored active reservations from realmStorage.loadActive; a stored result is shown
     * and then refreshed from the network, while a storage error falls back to a network fetch
     * alone.
     */
    private val realmListener = object : DataCallback<RealmResults<ExtendDetails>> {
        override fun onSuccess(response: RealmResults<ExtendDetails>) { applyReservations(response) }
        override fun onError(errorMessage: String) { fetchReservations() }
    }

    private fun mergeReservations(response: ReservationsInfoResponse, startPosition: Int) {
        if (startPosition == 0) reservations = listOf()
        // Every item is paired with the account's current vehicle list; a missing reservations
        // array adds nothing but still reaches the save below.
        val vehicles = accountManager.vehicles
        val items = response.reservations ?: listOf()
        val domainMapper = DisplayRateMapper.createDomainMapper()
        val itemModels = items.map { domainMapper.map(it) }
        val extendDetails = itemModels.map { ExtendDetails(it, vehicles) }
        reservations += extendDetails
        saveReservations(startPosition, reservations)
    }

    /**
     * Success marks the cache expired without refetching, so the list changes only on the next
     * refreshReservations.
     */
    private fun changeAutoRenew(details : ExtendDetails, autoRenew: Boolean) {

        val autoRenewRequest = AutoRenewChangeRequest(details.id, autoRenew, accountManager.accessToken)
        val statusCallback = object : ApiResultListener {
            override fun onSuccess(response: JsonElement) {
                // reload all reservations
                pagingState.resetCache()
                // update status in view
                val model = ResponseJsonMapper.responseToObject(response, AutoRenewResponse::class.java)
                (presenter).showAutoRenewResult(model)
            }

            override fun onFailure() {(presenter).showCancelSuccess()}

            override fun onNetworkError() {(presenter).showEmptyState()}

            override fun onError(apiException: ApiException) {
                (presenter).showCancelMessage(ApiErrorMapper.fromException(apiException))
            }
        }
        reservationsApi.updateAutoRenew(autoRenewRequest, statusCallback)
    }
    
    /**
     * Shows stored reservations at once and then fetches from the current offset; after resetState
     * the all-downloaded flag passed here is false.
     */
    private fun applyReservations(list: List<ExtendDetails>) {
        reservations = list
        // display cached data
        showReservations(pagingState.isAllDownloaded())
        // refresh active data
        fetchReservations()
    }

    private val vehicleUpdateCallback = object : ApiResultListener {
        // Success marks the cache expired and tells the view, while a response failing isSuccess
        // shows the server's own error.
        override fun onSuccess(response: JsonElement) {
            val reservationInfoResponse = ResponseJsonMapper.responseToObject(response, ReservationItemResponse::class.java)
            val isSuccess = isSuccess(reservationInfoResponse)
            if (isSuccess) {
                pagingState.resetCache()
                (presenter).showReservationsLoaded()
            } else {
                // show the error returned by the server
                (presenter).showCancelMessage(ApiErrorMapper.fromError(reservationInfoResponse.error))
            }
        }

        override fun onFailure() {(presenter).showCancelSuccess()}

        override fun onNetworkError() {(presenter).showEmptyState()}

        override fun onError(apiException: ApiException) { (presenter).showCancelMessage(ApiErrorMapper.fromException(apiException)) }
    }

    /**
     * Both must hold: resultCode exactly 200 and an error field that NetworkUtils reports as no
     * error.
     */
    private fun isSuccess(response: ReservationItemResponse): Boolean = (response.resultCode == 200 && NetworkUtils.isNoError(response.error))

    private fun fetchReservations() {
        // Set before the request so loadReservations ignores calls until this fetch ends.
        pagingState.setDownloadActive()

        // Built once and captured by the callback, so onSuccess reads the start position from the
        // same request object that was sent.
        val request = createInfoRequest()
        val callback = object : ApiResultListener {

            override fun onSuccess(response: JsonElement) {
                // Cleared before parsing, so even a null parse result leaves the state ready for
                // the next load.
                pagingState.setReadyToDownload()
                val reservationsInfoResponse = ResponseJsonMapper.responseToObject(response, ReservationsInfoResponse::class.java)
                // A null start position is treated as 0, which makes mergeReservations replace the
                // list and allows the save.
                val pagingCount = request.startPosition ?: 0
                handlePage(pagingCount, reservationsInfoResponse)
            }

            // Every failure kind takes the same path, so the view gets no error message for a
            // failed page.
            override fun onFailure() {handleFetchFailure()}

            override fun onNetworkError() {handleFetchFailure()}
            override fun onError(apiException: ApiException) { handleFetchFailure() }
        }
        reservationsApi.getReservations(request, callback)
    }

    private fun postCancelAmendPolicy(request: CancelAmendPolicyRequest, listener: ApiResultListener) {
        reservationsApi.postCancelAmendPolicy(request, listener)
    }

    private fun showReservations(allDownloaded: Boolean) {
        val viewItems = userReservationMapper.map(reservations)
        (presenter).showReservations(viewItems, allDownloaded)
    }

    /**
     * Passing true makes the view stop asking for more pages; the offset is unchanged, so a later
     * loadReservations requests the same page again.
     */
    private fun handleFetchFailure() {
        // display downloaded reservations
        showReservations(true)
        // allow re-download
        pagingState.setReadyToDownload()
    }

    private fun handlePage(startPosition: Int, response: ReservationsInfoResponse?) {
        // A null response ends here without updating paging or the view.
        if (response == null) return
        // Update paging data
        val totalCount = response.totalCount
        val reservationItems = response.reservations
        // Paging advances before the merge so showReservations below sees the new all-downloaded
        // state; a null item list counts as 0 fetched.
        updatePagingState(totalCount, reservationItems?.size ?: 0)

        mergeReservations(response, startPosition)
        showReservations(pagingState.isAllDownloaded())
    }

    override fun updateReservation(reservation: UserReservationDomainModel, updatedVehicle: List<VehicleDomainModel>) {
        // A stored vehicle matches only when id, idV3 and licence plate all agree; unmatched
        // vehicles are dropped, so the request may carry an empty list.
        val allVehicles = accountManager.vehicles
        // Match each updated vehicle to the account's stored vehicle
        val vehicles = updatedVehicle.mapNotNull { model ->
            allVehicles.firstOrNull { it.id == model.id && it.idV3 == model.idV3 && it.licensePlate == model.licensePlate }
        }

        val vehicleUpdateRequest = vehicles.map { VehicleDataMapper.fromVehicleToVehicleUpdateRequestModel.map(it) }
        val reservationRequest = UpdatedReservationRequest(reservation.reservationId, vehicleUpdateRequest)
        val request = UpdateReservationVehicleDataRequest(reservationRequest, accountManager.userId, accountManager.accessToken)
        reservationsApi.updateReservationVehicles(request, vehicleUpdateCallback)
    }

    override fun cancelReservation(reservation: UserReservationDomainModel) {
        // Only reservations already in the loaded list are handled; an unknown id sends no
        // request, and a found one has auto-renew set to true.
        val extend = reservations.firstOrNull { it.reservationId == reservation.reservationId }
        if (extend != null) changeAutoRenew(extend, true)
    }

    override fun handleCancelPolicy(policy: CancelAmendPolicyResponse) {
        // Combines the policy's reservation id and order email with the signed-in user's id and
        // token.
        val cancelRequest = CancelReservationRequest(
            policy.reservationId,
            policy.getOrderEmailAddress(),
            accountManager.userId,
            accountManager.accessToken
        )

        reservationsApi.cancelReservation(cancelRequest, object : ApiResultListener {

            private fun isEmptyResponse(json: JsonElement): Boolean {
                // The anonymous TypeToken subclass keeps the generic list type at runtime, which
                // Gson needs to parse a List of ReservationItemResponse.
                val responseType: Type = object : TypeToken<List<ReservationItemResponse?>>() {}.type
                val list: List<ReservationItemResponse?> = ResponseJsonMapper.responseToObject(json, responseType)
                return list.isEmpty()
            }

            override fun onSuccess(response: JsonElement) {
                // An empty list expires the cache and hides the empty state; a non-empty list
                // calls showCancelSuccess instead.
                if (isEmptyResponse(response)) {
                    pagingState.resetCache()
                    (presenter).hideEmptyState()
                } else {
                    (presenter).showCancelSuccess()
                }
            }

            override fun onFailure() {(presenter).showCancelSuccess()}

            override fun onNetworkError() {(presenter).showEmptyState()}

            override fun onError(apiException: ApiException) {
                (presenter).showCancelMessage(ApiErrorMapper.fromException(apiException))
            }
        })

    }

    override fun amendReservation(reservation: UserReservationDomainModel) {
        // Same lookup as cancelReservation, but auto-renew is set to false.
        val extend = reservations.firstOrNull { it.reservationId == reservation.reservationId }
        if (extend != null) changeAutoRenew(extend, false)
    }

    override fun loadReservations() {
        // prevent multiple requests
        if (pagingState.isDownloadActive()) return
        // When everything is downloaded the loaded list is shown again without a request;
        // otherwise the next page starts at the current offset.
        when {
            pagingState.isAllDownloaded() -> {
                // display downloaded reservations
                showReservations(pagingState.isAllDownloaded())
            }
            else -> {
                fetchReservations()
            }
        }
    }

    override fun refreshReservations() {
        // Only CACHE_EXPIRED counts as invalid, so a fresh state still reads storage; the expired
        // state comes only from successful auto-renew, vehicle or empty-list cancel responses.
        if (pagingState.isCacheValid()) {
            // use cached data
            resetState()
            // Paging is reset first, so applyReservations fetches from offset 0; page types other
            // than history and active show nothing on this branch.
            if (pageType == ActivitiesPage.HISTORY) {
                applyReservations(accountManager.cachedReservations)
            }
            else if (pageType == ActivitiesPage.ACTIVE) {
                // Storage is queried with the current time in epoch milliseconds and answers
                // through realmListener.
                realmStorage.loadActive(DateTime.now().epochMillis(), realmListener)
            }
        }
        else {
            // re-download reservations
            resetState()
            // resetState replaces the expired state, so this fetch starts from offset 0.
            fetchReservations()
        }
    }

    override fun openReservation(reservation: UserReservationDomainModel) {
        // Requests the cancel/amend policy with the account email; here the result goes to
        // showAmendPolicy, while removeReservation sends the same request and calls
        // showCancelPolicy.
        val request = CancelAmendPolicyRequest(reservation.reservationId, accountManager.user.email, accountManager.accessToken)

        val callback = object : ApiResultListener {

            override fun onSuccess(response: JsonElement) {
                val policyResponse = ResponseJsonMapper.responseToObject(response, CancelAmendPolicyResponse::class.java)
                (presenter).showAmendPolicy(policyResponse)
            }

            override fun onFailure() {(presenter).showCancelSuccess()}

            override fun onNetworkError() {(presenter).showEmptyState()}

            override fun onError(apiException: ApiException) {
                (presenter).showCancelMessage(ApiErrorMapper.fromException(apiException))
            }
        }
        postCancelAmendPolicy(request, callback)
    }

    override fun removeReservation(reservation: UserReservationDomainModel) {
        // Same request as openReservation, but the view also receives the reservation itself with
        // the policy.
        val request = CancelAmendPolicyRequest(reservation.reservationId, accountManager.user.email, accountManager.accessToken)
        val callback = object : ApiResultListener {

            override fun onSuccess(response: JsonElement) {
                val policyResponse = ResponseJsonMapper.responseToObject(response, CancelAmendPolicyResponse::class.java)
                (presenter).showCancelPolicy(reservation, policyResponse)
            }

            override fun onFailure() {(presenter).showCancelSuccess()}

            override fun onNetworkError() {(presenter).showEmptyState()}

            override fun onError(apiException: ApiException) {
                (presenter).showCancelMessage(ApiErrorMapper.fromException(apiException))
            }

        }
        postCancelAmendPolicy(request, callback)
    }

    /**
     * Returns the account's vehicles passed through vehicleMapper; no request is made and the
     * loaded reservations are not used.
     */
    override fun getReservations() = vehicleMapper.map(accountManager.vehicles)

    override fun loadAutoRenew() {
        // Only records an analytics event with the account's parameters; nothing is loaded and no
        // state changes.
        analytics.logEvent("activity_extension_pressed", accountManager.getAnalyticsParams())
    }
}
