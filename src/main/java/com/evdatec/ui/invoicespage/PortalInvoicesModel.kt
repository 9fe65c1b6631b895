/*
 * Fetches a subscription's balance and invoices from the portal service, pays invoices and
 * downloads invoice files, reporting each outcome to the presenter through callbacks. Success
 * callbacks set a loaded flag before notifying the presenter, so isReady turns true only once both
 * balance and invoices have arrived since the last reload. A download takes two steps:
 * checkDownloadPermission records the chosen invoice, and downloadInvoice later fetches that
 * recorded invoice.
 */
package com.evdatec.ui.invoicespage

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.evdatec.data.dto.api.apierror.ErrorResponseV3
import com.evdatec.data.dto.api.portalservice.request.InvoicePaymentRequest
import com.evdatec.data.dto.api.portalservice.request.PaymentRequest
import com.evdatec.data.dto.api.portalservice.response.BalanceResponse
import com.evdatec.data.dto.api.portalservice.response.InvoicePaymentResponse
import com.evdatec.data.dto.api.subscriptions.response.InvoiceResponse
import com.evdatec.data.services.old.base.ApiResponseCallback
import com.evdatec.data.services.old.portal.PortalService
import com.evdatec.domain.model.invoice.InvoiceItemViewData
import com.evdatec.domain.model.subscription.SubscriptionDomainModel
import com.evdatec.manager.download.ResourceDownloader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PortalInvoicesModel(
    private val subscription: SubscriptionDomainModel,
    private val portalApi: PortalService,
    private val downloadManager: ResourceDownloader
) : InvoicesModel(subscription) {
    /**
     * Named invoicesPresenter on the JVM because its default getter name would clash with the
     * inherited getPresenter(); it casts the base presenter on every access.
     */
    private val presenter: InvoicesPresenter
        @JvmName("invoicesPresenter") get() = getPresenter() as InvoicesPresenter

    private var invoicesLoaded = false
    private var balanceLoaded = false

    /**
     * Set by checkDownloadPermission and read by downloadInvoice; it holds the last invoice
     * checked and is not cleared in this class.
     */
    private var invoiceInProgress: InvoiceItemViewData? = null

    override fun reload() {
        // Both flags are reset before the requests so isReady stays false until both new responses
        // succeed; a failed request leaves its flag false.
        invoicesLoaded = false
        balanceLoaded = false

        loadBalance()
        loadInvoices()
    }

    override fun isReady(): Boolean {
        return balanceLoaded && invoicesLoaded
    }

    override fun downloadInvoice(context: Context) {
        // Does nothing if no invoice has been checked yet; otherwise the file is fetched on the IO
        // dispatcher, off the main thread, by the invoice id and number.
        invoiceInProgress?.let {
            CoroutineScope(Dispatchers.IO).launch {
                val invoiceName = it.invoiceNumber
                val invoiceId = it.id
                downloadManager.downloadFile(context, invoiceId, invoiceName)
            }
        }
    }

    override fun payInvoice(invoice: InvoiceItemViewData, subscription: SubscriptionDomainModel) {
        portalApi.payInvoice(
            InvoicePaymentRequest(
                PaymentRequest(invoice.amount, invoice.id, "ELECTRONIC", subscription.id)
            ),
            object : ApiResponseCallback<InvoicePaymentResponse> {
                override fun onResponse(response: InvoicePaymentResponse) = presenter.onPaymentSucceeded()
                override fun onError(response: ErrorResponseV3) = presenter.onPaymentError(response.message)
                override fun onFailure() = presenter.onPaymentFailed()
                override fun onNetworkError() = presenter.onInvoicesNetworkError()
            }
        )
    }

    override fun checkDownloadPermission(context: Context, invoiceItemViewData: InvoiceItemViewData): Int {
        invoiceInProgress = invoiceItemViewData
        // From API 29 the permission is treated as granted without asking; before that the real
        // WRITE_EXTERNAL_STORAGE status is returned. The invoice is recorded first either way, so
        // it is in place when a later grant leads to downloadInvoice.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    override fun getSubscription(): SubscriptionDomainModel {
        return subscription
    }

    /**
     * Exact, case-sensitive match against the CANCELED state.
     */
    private fun isStateCanceled() = getSubscription().state == STATE_CANCELED

    fun loadBalance() {
        portalApi.requestPaymentHistory(
            getSubscription().getZuoraAccountId(),
            object : ApiResponseCallback<BalanceResponse> {
                override fun onResponse(response: BalanceResponse) {
                    // The flag is set before notifying so that isReady already reflects this
                    // response inside the presenter's callback.
                    balanceLoaded = true
                    presenter.onBalanceLoaded(response.balance)
                }

                override fun onError(response: ErrorResponseV3) =
                    presenter.onBalanceErrorMessage(response.message)

                // Failure and network error both map to the same load-failed callback; only an API
                // error carries a message.
                override fun onFailure() = presenter.onBalanceLoadFailed()
                override fun onNetworkError() = presenter.onBalanceLoadFailed()
            }
        )
    }

    fun loadInvoices() {
        portalApi.requestParkerInvoices(getSubscription().id, object : ApiResponseCallback<List<InvoiceResponse>> {
            override fun onResponse(response: List<InvoiceResponse>) {
                invoicesLoaded = true
                // Only invoices whose status is exactly Posted are passed on; for example, three
                // invoices with one Draft yield a list of two, and an empty response passes on as
                // an empty list.
                presenter.onInvoicesLoaded(response.filter {
                    it.status == STATUS_POSTED
                }, isStateCanceled(), checkPaymentMethod())
            }

            override fun onError(response: ErrorResponseV3) = presenter.onInvoicesError(response.message)
            override fun onFailure() = presenter.onInvoicesLoadFailed()
            override fun onNetworkError() = presenter.onInvoicesLoadFailed()
        })
    }

    private fun checkPaymentMethod(): Boolean {
        // A missing payment method counts as unavailable and gives false.
        return getSubscription().paymentMethod?.isPaymentAvailable() ?: false
    }

    companion object {
        private const val STATE_CANCELED = "CANCELED"
        private const val STATUS_POSTED = "Posted"
    }
}
