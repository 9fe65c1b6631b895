package com.evdatec.domain.model.account

import androidx.annotation.StringRes

/** The errors of a user-info form, one string resource per field; null where it is valid. */
data class UserInfoErrorState(
    @StringRes val errorFirstName: Int? = null,
    @StringRes val errorLastName: Int? = null,
    @StringRes val emailError: Int? = null,
    @StringRes val companyError: Int? = null,
    @StringRes val phoneError: Int? = null,
    @StringRes val cpfError: Int? = null,
    @StringRes val passwordError: Int? = null,
    @StringRes val termsError: Int? = null,
)
