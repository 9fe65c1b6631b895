/*
 * Email field state; by default visible, enabled, unlocked, email null.
 */
package com.evdatec.instant.canada.parknow.preview.viewstate

data class EmailFieldState(
    val isVisible: Boolean = true,
    val isEnabled: Boolean = true,
    val isLocked: Boolean = false,
    val email: String? = null
)
