/*
 * Resends the account's names, email and vehicles along with the notification flag and an optional
 * language code.
 */
package com.evdatec.data.dto.api.account.v3.request

import com.evdatec.data.dto.api.account.v3.response.Vehicles

data class UpdateNotificationsSettingRequest(
    val id: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val vehicles: Vehicles,
    val enableNotifications: Boolean,
    val languageCode: String?,
)
