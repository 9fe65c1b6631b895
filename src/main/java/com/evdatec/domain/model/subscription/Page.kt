package com.evdatec.domain.model.subscription

/** One page of results; last marks the end of them. */
data class Page<T>(
    val last: Boolean,
    val content: List<T>,
)
