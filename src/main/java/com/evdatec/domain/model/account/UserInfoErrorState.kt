package com.evdatec.domain.model.account

import androidx.annotation.StringRes

/** The errors of a user-info form, one string resource per field; null where it is valid. */
data class UserInfoErrorState(
    @StringRes val errorFirstName: Int? = null,
    @StringRes val errorLastName: Int? = null,
    @StringRes val errorEmail: Int? = null,
    @StringRes val errorConfirmEmail: Int? = null,
    @StringRes val errorPhoneNumber: Int? = null,
    @StringRes val errorCpfNumber: Int? = null,
    @StringRes val errorPassword: Int? = null,
    @StringRes val errorTermsAndConditions: Int? = null,
)
