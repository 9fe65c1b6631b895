/*
 * Declares what the invoices presenter needs from its data side: reloading balance and invoices, a
 * readiness check, download permission and download, paying an invoice and the current
 * subscription.
 */
package com.evdatec.ui.invoicespage

import android.content.Context
import com.elvibex.simplemvp.MapCameraCallback
import com.evdatec.domain.model.invoice.InvoiceItemViewData
import com.evdatec.domain.model.subscription.SubscriptionDomainModel

abstract class InvoicesModel(private val subscription: SubscriptionDomainModel) : MapCameraCallback() {
    abstract fun reload()
    abstract fun isReady(): Boolean
    abstract fun downloadInvoice(context: Context)
    abstract fun payInvoice(invoice: InvoiceItemViewData, subscription: SubscriptionDomainModel)
    /**
     * Returns a PackageManager permission status; the portal implementation also records the
     * invoice for a later downloadInvoice.
     */
    abstract fun checkDownloadPermission(context: Context, invoiceItemViewData: InvoiceItemViewData): Int
    abstract fun getSubscription(): SubscriptionDomainModel
}
