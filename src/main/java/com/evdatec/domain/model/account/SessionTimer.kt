package com.evdatec.domain.model.account

/** The time of a parking session as the home page shows it: elapsed, or left before it ends. */
data class SessionTimer(val hours: Long, val minutes: Long, val seconds: Long, val millis: Long)
