package com.evdatec.domain.model.reservation

/** A time increment as the duration wheel shows it. */
data class TimeIncrementDataModel(
    val duration: String?,
    val displayText: String?,
)
