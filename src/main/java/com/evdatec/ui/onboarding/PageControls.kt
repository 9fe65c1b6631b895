package com.evdatec.ui.onboarding

/** Which navigation buttons a page shows, as View visibilities. */
data class PageControls(
    val previousVisibility: Int,
    val nextVisibility: Int,
    val skipVisibility: Int,
)
