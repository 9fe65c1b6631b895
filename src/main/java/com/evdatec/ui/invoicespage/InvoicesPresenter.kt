/*
 * Declares the presenter contract for the invoices screen, bound to an InvoicesView and an
 * InvoicesModel through BasePresenter. Its methods fall into two groups. The first holds actions
 * the activity forwards, such as loading, pay and download clicks, resume, back and permission
 * results. The second holds callbacks the model calls when balance, invoice or payment requests
 * succeed, fail or report an error.
 */
package com.evdatec.ui.invoicespage

import android.content.Context
import com.elvibex.simplemvp.BasePresenter
import com.evdatec.data.dto.api.subscriptions.response.InvoiceResponse
import com.evdatec.domain.model.invoice.InvoiceItemViewData
import com.evdatec.domain.model.subscription.SubscriptionDomainModel

abstract class InvoicesPresenter(view: InvoicesView, model: InvoicesModel) :
    BasePresenter<InvoicesView, InvoicesModel>(view, model) {
    abstract fun loadInvoices()
    abstract fun onInvoicesLoadFailed()
    /**
     * Receives only invoices whose status is Posted, plus whether the subscription is canceled and
     * whether its payment method allows payment, as computed by PortalInvoicesModel.
     */
    abstract fun onInvoicesLoaded(invoices: List<InvoiceResponse>, canceled: Boolean, hasPaymentMethod: Boolean)
    abstract fun onInvoicesError(message: String?)
    abstract fun onInvoicesNetworkError()
    abstract fun onPayButtonClicked(invoice: InvoiceItemViewData)
    abstract fun onDownloadInvoiceButtonClicked(context: Context, invoiceItemViewData: InvoiceItemViewData)
    abstract fun onScreenResumed()
    abstract fun onStoragePermissionGranted(context: Context)
    abstract fun onBackClicked()
    abstract fun onBalanceErrorMessage(msgText: String?)
    abstract fun onBalanceLoadFailed()
    abstract fun onBalanceLoaded(amount: Float?)
    /**
     * Receives the activity's shouldShowRequestPermissionRationale result for the storage
     * permission.
     */
    abstract fun onPermissionRationaleChecked(showRationale: Boolean)
    abstract fun onConfirmPaymentButtonClicked(invoice: InvoiceItemViewData, subscription: SubscriptionDomainModel)
    abstract fun onPaymentFailed()
    abstract fun onPaymentError(message: String?)
    abstract fun onPaymentSucceeded()
}
