/*
 * Carries an account's new name, with its id, email and region.
 */
package com.evdatec.data.dto.api.account.v3.request

data class UpdateUserNameRequest(
    val id: String?,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val region: String?,
)
