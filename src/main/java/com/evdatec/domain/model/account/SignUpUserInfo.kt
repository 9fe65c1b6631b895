package com.evdatec.domain.model.account

/** What the sign-up form holds when it is read. */
data class SignUpUserInfo(
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val emailConfirmation: String = "",
    val cpf: String = "",
    val phone: String = "",
    val password: String = "",
    val termsAndConditionAccepted: Boolean = false,
    val receiveNewsInfoActive: Boolean = false,
    val newsletterActive: Boolean = false,
    val company: String = "",
) {
    // The validators and the model read some fields under these names.
    val cpfNumber get() = cpf
    val phoneNumber get() = phone
    val acceptsTermsAndConditions get() = termsAndConditionAccepted
    val hasOffersAllowed get() = receiveNewsInfoActive
    val hasNewsAllowed get() = newsletterActive
}
