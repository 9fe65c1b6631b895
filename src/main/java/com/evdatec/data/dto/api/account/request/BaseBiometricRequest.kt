/*
 * Carries one optional code as a request body.
 */
package com.evdatec.data.dto.api.account.request

data class BaseBiometricRequest(
    val code: String?,
)
