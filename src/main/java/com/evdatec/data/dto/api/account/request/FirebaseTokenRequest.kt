/*
 * Pairs an account token with a Firebase Cloud Messaging token in one request.
 */
package com.evdatec.data.dto.api.account.request

data class FirebaseTokenRequest(
    val accountToken: String?,
    val fcmToken: String?,
)
