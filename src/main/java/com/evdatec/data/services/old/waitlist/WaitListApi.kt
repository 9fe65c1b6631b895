package com.evdatec.data.services.old.waitlist

import K7.a_2
import K7.b_2
import K7.f_2
import K7.k_2
import K7.o_2
import K7.s_2
import K7.t_2
import com.evdatec.data.dto.api.subscriptions.request.AddToWaitListRequest
import com.evdatec.data.dto.api.subscriptions.response.AddToWaitListResponse
import com.evdatec.data.dto.api.subscriptions.response.DeleteFromWaitListResponse
import com.evdatec.data.dto.api.subscriptions.response.WaitListLocationResponse
import com.evdatec.data.dto.api.subscriptions.response.WaitListResponse

/**
 * Every endpoint repeats the same two header strings, so a change to the tenant or key has to be
 * made in all four places.
 */
interface WaitListApi {
    @k_2(
        "X-Tenant:acme-ext",
        "X-Api-Key:YOUR_API_KEY"
    )
    @o_2("subscription/waitlist/request/add")
    suspend fun addToWaitList(
        @a_2 item: AddToWaitListRequest,
        @t_2("locale") language: String
    ): AddToWaitListResponse

    @k_2(
        "X-Tenant:acme-ext",
        "X-Api-Key:YOUR_API_KEY"
    )
    @b_2("subscription/waitlist/cancel/{waitListId}")
    suspend fun cancelWaitList(
        @s_2("waitListId") itemId: String,
        @t_2("locale") language: String
    ): DeleteFromWaitListResponse

    @k_2(
        "X-Tenant:acme-ext",
        "X-Api-Key:YOUR_API_KEY"
    )
    /**
     * Unlike add and cancel, the two reads send no locale.
     */
    @f_2("subscription/waitlist/{waitListId}")
    suspend fun getWaitListLocation(
        @s_2("waitListId") itemId: String
    ): WaitListLocationResponse

    @k_2(
        "X-Tenant:acme-ext",
        "X-Api-Key:YOUR_API_KEY"
    )
    /**
     * This looks up by account id, not waitlist id, and returns every entry for that account.
     */
    @f_2("subscription/waitlist/request/account/{accountId}")
    suspend fun getWaitListsForAccount(
        @s_2("accountId") id: String
    ): List<WaitListResponse>
}
