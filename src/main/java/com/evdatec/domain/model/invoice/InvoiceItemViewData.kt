package com.evdatec.domain.model.invoice

/** One invoice as the invoices screen lists it; it can be paid while it has a balance. */
data class InvoiceItemViewData(
    val id: String,
    val invoiceNumber: String,
    val invoiceDate: String?,
    val amount: Double,
    val canPay: Boolean,
)
