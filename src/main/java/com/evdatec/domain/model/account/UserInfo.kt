package com.evdatec.domain.model.account

/** The profile of the signed-in user. */
data class UserInfo(
    val idV3: String? = null,
    val email: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val phone: String = "",
    val documentNumber: String = "",
    val billingAddress: Address = Address(),
)
