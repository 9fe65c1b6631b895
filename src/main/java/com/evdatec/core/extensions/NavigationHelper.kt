package com.evdatec.core.extensions

import androidx.navigation.NavController
import androidx.navigation.NavDirections

object NavigationHelper {

    /** Navigation that went through; safeNavigate answers it when nothing went wrong. */
    object Navigated : Throwable("navigated")

    /**
     * Navigates unless the current destination has no such action (a second tap while the first
     * navigation runs); answers what stopped it.
     */
    fun safeNavigate(navController: NavController, direction: NavDirections): Throwable =
        try {
            navController.navigate(direction)
            Navigated
        } catch (e: IllegalArgumentException) {
            e
        }
}
