package com.evdatec.ui.missingaccountinformation

/** A profile field that the account still lacks. */
enum class MissingField {
    PHONE_NUMBER,
    DOCUMENT
}
