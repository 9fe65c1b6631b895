/*
 * Location field state; enabled by default, with an empty location name.
 */
package com.evdatec.instant.canada.parknow.preview.viewstate

data class LocationFieldState(
    val isEnabled: Boolean = true,
    val locationName: String = ""
)
