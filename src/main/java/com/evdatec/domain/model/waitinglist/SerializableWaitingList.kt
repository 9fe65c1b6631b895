package com.evdatec.domain.model.waitinglist

import java.io.Serializable

/** A waiting-list entry of the account: the spot it waits for, and the key that claims or releases it. */
data class SerializableWaitingList(
    val waitingListKey: String?,
    val locationId: String?,
    val location: String?,
    val rateId: String?,
) : Serializable
