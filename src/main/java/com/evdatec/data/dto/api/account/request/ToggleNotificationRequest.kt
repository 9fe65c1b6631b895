/*
 * Turns a user's notifications on or off; Gson uses the property names as keys.
 */
package com.evdatec.data.dto.api.account.request

data class ToggleNotificationRequest(
    val userId: String?,
    val enabled: Boolean,
)
