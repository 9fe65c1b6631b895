package com.evdatec.ui.accountpage.profile

/** The name that the profile form holds. */
data class ProfileInput(val firstName: String, val lastName: String)
