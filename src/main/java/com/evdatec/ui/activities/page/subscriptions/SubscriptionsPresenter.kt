/*
 * Loads the current account's wait list, keeps the pending and requested entries, fetches each
 * entry's position concurrently and passes the mapped items to the view. It also removes an entry
 * and routes each kind of result to a different view method. Both entry points suspend, so callers
 * must run them in a coroutine.
 */
package com.evdatec.ui.activities.page.subscriptions

import account.AccountManager
import com.evdatec.data.dto.api.apierror.NoNetworkException
import com.evdatec.data.dto.api.subscriptions.response.DeleteFromWaitListResponse
import com.evdatec.data.dto.api.subscriptions.response.WaitListResponse
import com.evdatec.data.services.old.base.ApiResult
import com.evdatec.data.services.old.waitlist.WaitListService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class SubscriptionsPresenter(
  private val waitListService: WaitListService,
  private val accountManager: AccountManager
) : BasePresenter() {

  companion object {}

  override suspend fun cancelWaitListItem(itemId: String, language: String) {
    // A network error shows the empty state rather than a message, and a failure with no error
    // body passes null to showStatusMessage.
    when (val response = waitListService.removeFromWaitList(itemId, language)) {
      is ApiResult.Success -> {
        handleDeleteResponse(response, itemId)
      }
      is ApiResult.ApiFailure -> {
        view.showStatusMessage(response.error?.displayError)
      }
      is ApiResult.NetworkError -> {
        view.showEmptySubscriptions()
      }
    }
  }

  override suspend fun loadWaitList() {
    withContext(Dispatchers.IO) {
      try {
        val accountId = accountManager.currentAccount.idV3
        // Each kept entry starts its own async position lookup in this IO scope, so three entries
        // mean three lookups running at once.
        val mappedResults = waitListService.getWaitListStatus(accountId)
          .filter {
            (it.state == WaitListResponse.State.PENDING) || (it.state == WaitListResponse.State.REQUESTED)
          }
          .map { waitListResponse ->
            async {
              waitListResponse.mapToWaitListProduct(
                waitListService.getWaitListPosition(waitListResponse.waitListId)
              )
            }
          }

        mappedResults.awaitAll()
          .let { list ->
            view.showSubscriptions(list)
          }
      } catch (e: NoNetworkException) {
        view.showEmptySubscriptions()
      } catch (e: Exception) {
        view.showStatusMessage(e.message)
      }
    }
  }

  private fun handleDeleteResponse(
    response: ApiResult.Success<DeleteFromWaitListResponse>,
    itemId: String
  ) {
    // Only a type of exactly "S" reports the item id through showSubscriptionError; any other type
    // shows the response message.
    when (response.data.type) {
      "S" -> {
        view.showSubscriptionError(itemId)
      }
      else -> {
        view.showStatusMessage(response.data.message)
      }
    }
  }
}
