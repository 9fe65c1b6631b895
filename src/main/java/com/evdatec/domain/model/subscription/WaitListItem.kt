package com.evdatec.domain.model.subscription

/** A wait list the account is on: the pass product, its car park and the account's place. */
data class WaitListItem(
    val id: String,
    val productName: String,
    val carParkName: String,
    val position: Int,
)
