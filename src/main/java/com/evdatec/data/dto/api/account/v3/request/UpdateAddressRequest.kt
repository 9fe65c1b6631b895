/*
 * Sends an account's name, email and both addresses; the addresses accept any serializable object.
 */
package com.evdatec.data.dto.api.account.v3.request

data class UpdateAddressRequest(
    val id: String?,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val billingAddress: Any?,
    val homeAddress: Any?,
    val clientId: String?,
)
