package com.evdatec.domain.model.carparkdata

/** The ways a car park takes payment at its machines. */
data class CarParkPayments(
    val visa: Boolean = false,
    val masterCard: Boolean = false,
    val americanExpress: Boolean = false,
    val debit: Boolean = false,
    val phone: Boolean = false,
    val cash: Boolean = false,
) {
    fun hasAny() = visa || masterCard || americanExpress || debit || phone || cash
}
