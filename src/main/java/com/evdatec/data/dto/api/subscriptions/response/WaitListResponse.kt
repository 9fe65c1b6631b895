package com.evdatec.data.dto.api.subscriptions.response

import com.evdatec.domain.model.subscription.WaitListItem
import com.google.gson.annotations.SerializedName

/** One of the account's requests for a place on a pass product's wait list. */
class WaitListResponse(
    @SerializedName("id") val id: String,
    @SerializedName("waitListId") val waitListId: String,
    @SerializedName("state") val state: State?,
    @SerializedName("productName") val productName: String?,
) {
    enum class State { PENDING, REQUESTED, CANCELLED }

    /** The request as My activity's wait-list page shows it, with its place in the list. */
    fun mapToWaitListProduct(location: WaitListLocationResponse) =
        WaitListItem(id, productName.orEmpty(), location.carParkName.orEmpty(), location.position)
}
