package com.evdatec.domain.model.account

/** The profile of the signed-in user. */
data class UserInfo(
    val idV3: String = "",
    val email: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val phone: String = "",
    val documentNumber: String = "",
    val billingAddress: Address = Address(),
    val deliveryAddress: Address = Address(),
    val documentType: String = "",
    val title: String? = null,
    val gender: String? = null,
    val dateOfBirth: String? = null,
    val nationality: String? = null,
) {
    /** The account's numeric id, which some regions' services use instead of idV3. */
    var id: Long = 0

    val fullName: String get() = "$firstName $lastName".trim()
}
