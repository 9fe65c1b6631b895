/*
 * Fills the invoices screen from its model and sends pay and download actions back to it.
 * loadInvoices shows the pass and a spinner, then asks the model to reload. The model answers
 * through onInvoicesLoaded and onBalanceLoaded, and each of these checks model.isReady before
 * hiding the spinner. Every error callback hides the spinner and shows a message. The view is
 * nullable, so calls to it are skipped while none is attached.
 */
package com.evdatec.ui.invoicespage

import android.content.Context
import android.content.pm.PackageManager
import com.evdatec.R
import com.evdatec.data.dto.api.subscriptions.response.InvoiceResponse
import com.evdatec.domain.model.invoice.InvoiceItemViewData
import com.evdatec.domain.model.subscription.SubscriptionDomainModel

/**
 * The invoices of a pass and its amount due: the list shows once both have loaded; an invoice with
 * a balance can be paid while the pass is active and has a payment method, and any invoice can be
 * downloaded once storage may be written.
 */
class InvoicesPresenterImpl(view: InvoicesView, model: InvoicesModel) : InvoicesPresenter(view, model) {

    companion object {
        /**
         * Returns the fully qualified class name, not an instance.
         */
        fun createPresenter(): String = InvoicesPresenterImpl::class.java.name
    }

    override fun loadInvoices() {
        view?.showSubscription(model.getSubscription())
        view?.setLoadingVisible(true)
        model.reload()
    }

    override fun onScreenResumed() {
        // After a payment the balance and invoices have changed.
        if (model.isReady()) loadInvoices()
    }

    override fun onInvoicesLoaded(invoices: List<InvoiceResponse>, canceled: Boolean, hasPaymentMethod: Boolean) {
        view?.showInvoices(invoices.map {
            // An invoice is payable only if the pass is not canceled, has a payment method and the
            // balance is above zero. For example, balance 12.5 with canceled=false and
            // hasPaymentMethod=true gives true, and a balance of 0 gives false whatever the flags.
            InvoiceItemViewData(it.id, it.invoiceNumber, it.invoiceDate, it.balance, !canceled && hasPaymentMethod && it.balance > 0)
        })
        hideLoadingWhenReady()
    }

    override fun onBalanceLoaded(amount: Float?) {
        view?.showAmountDue(amount)
        hideLoadingWhenReady()
    }

    /**
     * Runs after each of the two loads, so when the other load has not arrived yet, isReady is
     * false and the spinner stays.
     */
    private fun hideLoadingWhenReady() {
        if (model.isReady()) view?.setLoadingVisible(false)
    }

    override fun onInvoicesError(message: String?) = showError(message)

    override fun onBalanceErrorMessage(msgText: String?) = showError(msgText)

    override fun onPaymentError(message: String?) = showError(message)

    override fun onInvoicesLoadFailed() = showError(null)

    override fun onBalanceLoadFailed() = showError(null)

    override fun onPaymentFailed() = showError(null)

    /**
     * Unlike showError, this always shows the fixed network text and carries no server message.
     */
    override fun onInvoicesNetworkError() {
        view?.setLoadingVisible(false)
        view?.showErrorMessage(R.string.alert_message_network_error)
    }

    /**
     * A null, empty or whitespace-only message falls back to the generic error: "  " shows
     * global_generic_error, while "Card declined" is shown as given.
     */
    private fun showError(message: String?) {
        view?.setLoadingVisible(false)
        if (message.isNullOrBlank()) view?.showErrorMessage(R.string.global_generic_error) else view?.showErrorMessage(message)
    }

    override fun onPayButtonClicked(invoice: InvoiceItemViewData) {
        view?.showInvoiceItem(invoice, model.getSubscription())
    }

    override fun onConfirmPaymentButtonClicked(invoice: InvoiceItemViewData, subscription: SubscriptionDomainModel) {
        view?.setLoadingVisible(true)
        model.payInvoice(invoice, subscription)
    }

    /**
     * The list is cleared here rather than reloaded. onScreenResumed reloads it when model.isReady
     * holds.
     */
    override fun onPaymentSucceeded() {
        view?.setLoadingVisible(false)
        view?.showEmptyInvoices()
    }

    /**
     * Only PERMISSION_GRANTED downloads at once. Any other result shows the no-subscription view,
     * and the download then comes from onStoragePermissionGranted.
     */
    override fun onDownloadInvoiceButtonClicked(context: Context, invoiceItemViewData: InvoiceItemViewData) {
        if (model.checkDownloadPermission(context, invoiceItemViewData) == PackageManager.PERMISSION_GRANTED) {
            model.downloadInvoice(context)
        } else {
            view?.showNoSubscription()
        }
    }

    override fun onPermissionRationaleChecked(showRationale: Boolean) {
        if (showRationale) view?.hideEmptyState() else view?.showLoadingState()
    }

    override fun onStoragePermissionGranted(context: Context) = model.downloadInvoice(context)

    override fun onBackClicked() = onBackPressed()
}
