/*
 * Declares the wait-list calls. Add and remove return an ApiResult, while status and position
 * return their bodies directly. WaitListResponse.mapToWaitListProduct takes the location that
 * getWaitListPosition returns for a waitListId from getWaitListStatus.
 */
package com.evdatec.data.services.old.waitlist

import com.evdatec.data.dto.api.subscriptions.request.AddToWaitListRequest
import com.evdatec.data.dto.api.subscriptions.response.AddToWaitListResponse
import com.evdatec.data.dto.api.subscriptions.response.DeleteFromWaitListResponse
import com.evdatec.data.dto.api.subscriptions.response.WaitListLocationResponse
import com.evdatec.data.dto.api.subscriptions.response.WaitListResponse
import com.evdatec.data.services.old.base.ApiResult

interface WaitListService {

    suspend fun addToWaitList(item: AddToWaitListRequest, language: String): ApiResult<AddToWaitListResponse>

    /**
     * Returns the body unwrapped, with no ApiResult around it.
     */
    suspend fun getWaitListPosition(waitListId: String): WaitListLocationResponse

    suspend fun getWaitListStatus(accountId: String): List<WaitListResponse>

    suspend fun removeFromWaitList(itemId: String, language: String): ApiResult<DeleteFromWaitListResponse>
}
