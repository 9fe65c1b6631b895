/*
 * Payment method field state; defaults are visible, enabled, unlocked, with no payment method set.
 */
package com.evdatec.instant.canada.parknow.preview.viewstate

import com.evdatec.domain.model.account.PaymentMethod

data class PaymentMethodFieldState(
    val isVisible: Boolean = true,
    val isEnabled: Boolean = true,
    val isLocked: Boolean = false,
    val paymentMethod: PaymentMethod? = null
)
