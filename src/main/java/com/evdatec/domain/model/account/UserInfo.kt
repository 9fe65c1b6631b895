package com.evdatec.domain.model.account

/** The profile of the signed-in user. */
data class UserInfo(
    val idV3: String? = null,
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val phone: String = "",
    val documentNumber: String = "",
    val billingAddress: Address = Address(),
)
