/*
 * Wraps an AlertDialog whose message names the invoice number. Its yes button passes that same
 * invoice and pass back to onConfirm, and close only dismisses it.
 */
package com.evdatec.ui.invoicespage

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.evdatec.R
import com.evdatec.domain.model.invoice.InvoiceItemViewData
import com.evdatec.domain.model.subscription.SubscriptionDomainModel

/** Asks before an invoice of the pass is paid with the pass's payment method. */
class PaymentConfirmDialog(
    context: Context,
    invoice: InvoiceItemViewData,
    subscription: SubscriptionDomainModel,
    onConfirm: (InvoiceItemViewData, SubscriptionDomainModel) -> Unit,
) {
    /**
     * Built eagerly, so the invoice and pass are fixed when this object is created, not when it is
     * shown.
     */
    private val dialog = AlertDialog.Builder(context)
        .setTitle(R.string.invoices_pay_title)
        .setMessage(context.getString(R.string.invoices_pay_message, invoice.invoiceNumber))
        .setNegativeButton(R.string.common_close, null)
        .setPositiveButton(R.string.common_yes) { _, _ -> onConfirm(invoice, subscription) }
        .create()

    /**
     * Each call shows the same dialog instance.
     */
    fun show() = dialog.show()
}
