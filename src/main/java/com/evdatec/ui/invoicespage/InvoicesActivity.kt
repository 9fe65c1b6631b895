/*
 * Shows a subscription's invoices and amount due, and lets the user pay or download each invoice.
 * It is the passive view of an MVP trio. It builds the presenter with a PortalInvoicesModel for
 * the subscription in its intent, passes clicks, resume and permission results to the presenter,
 * and gets called back through the InvoicesView methods. Downloads go through a storage-permission
 * handshake: a rationale check, an optional dialog, the permission request, then a download on a
 * granted result.
 */
package com.evdatec.ui.invoicespage

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.adapter.InvoiceAdapter
import com.evdatec.core.extensions.setVisible
import com.evdatec.domain.model.invoice.InvoiceItemViewData
import com.evdatec.domain.model.subscription.SubscriptionDomainModel
import com.evdatec.model.mapper.SubscriptionDataMapper
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.confirmation.ThankYouActivity
import app.databinding.ItemScreenBinding
import decoration.SpacingItemDecoration
import utils.DateUtils

class InvoicesActivity : BaseActivity(), InvoicesView {

    companion object {
        private val TAG = InvoicesActivity::class.java.simpleName
        /**
         * Key shared by createIntent and initialisePresenter; the subscription must be written and
         * read under this same key.
         */
        private const val EXTRA_SUBSCRIPTION = "extra_subscription"
        /**
         * Matches a permission result to the storage request made in showLoadingState; results
         * with other codes go straight to the superclass.
         */
        private const val REQUEST_CODE_PERMISSIONS_STORAGE = 1824

        fun createIntent(context: Context, subscription: SubscriptionDomainModel): Intent {
            return Intent(context, InvoicesActivity::class.java).apply {
                putExtra(EXTRA_SUBSCRIPTION, subscription)
            }
        }
    }

    /**
     * Inflated on first access, which happens in onCreate; NONE skips locking, so it must only be
     * touched from the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ItemScreenBinding.inflate(layoutInflater)
    }

    private lateinit var invoiceAdapter: InvoiceAdapter

    /**
     * Narrows the base presenter type; a presenter of any other type would throw
     * ClassCastException here.
     */
    override fun getPresenter() = super.getPresenter() as InvoicesPresenter

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, InvoicesPresenterImpl.createPresenter())
    }

    /**
     * The subscription extra is required: if it is missing or not a SubscriptionDomainModel, the
     * !! throws. API 33+ uses the typed getSerializableExtra, while older versions cast with as?,
     * which yields null on a mismatch.
     */
    override fun initialisePresenter(): InvoicesPresenter {
        return InvoicesPresenterImpl(
            this,
            PortalInvoicesModel(
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    intent.getSerializableExtra(EXTRA_SUBSCRIPTION, SubscriptionDomainModel::class.java)
                else
                    intent.getSerializableExtra(EXTRA_SUBSCRIPTION) as? SubscriptionDomainModel)!!,
                Indigo.appServices.getPortalService(),
                Indigo.appServices.getResourceDownloader()
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The adapter must exist before the RecyclerView takes it, since reading the lateinit
        // field earlier throws; loading comes last so showInvoices finds an adapter ready.
        setupToolbar()
        setupInvoiceAdapter()
        setupRecyclerView()

        presenter.loadInvoices()
    }

    override fun onResume() {
        super.onResume()
        presenter.onScreenResumed()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE_PERMISSIONS_STORAGE) {
            // Only the first grant result is checked, as a single permission is requested; an
            // empty array, as on a cancelled request, counts as denied.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.onStoragePermissionGranted(this)
            } else {
                showErrorDialog(R.string.error_download_permission)
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun showInvoices(invoices: MutableList<InvoiceItemViewData>) {
        invoiceAdapter.setItems(invoices)
    }

    override fun showSubscription(subscription: SubscriptionDomainModel) {
        binding.textSubscriptionName.text = SubscriptionDataMapper.getName(this, subscription)
        binding.textEffectiveDate.text = DateUtils.formatDate(
            subscription.effectiveDate,
            "dd/MM/yyyy HH:mm:ss",
            "dd/MM/yyyy",
            this
        )
        binding.textLocationName.text = subscription.locationName
    }

    override fun showAmountDue(amount: Float?) {
        binding.textAmountDue.text = getString(R.string.invoices_amount_due_label, amount)
    }

    override fun showEmptyInvoices() {
        startActivity(ThankYouActivity.createIntent(this))
    }

    override fun setLoadingVisible(visible: Boolean) {
        binding.layoutProgress.setVisible(visible)
    }

    override fun showErrorMessage(msgResId: Int) {
        showErrorDialog(msgResId)
    }

    override fun showErrorMessage(msgText: String) {
        showErrorDialog(msgText)
    }

    override fun showInvoiceItem(invoice: InvoiceItemViewData, subscription: SubscriptionDomainModel) {
        // The dialog hands back the invoice and subscription only on confirm, and only then does
        // the presenter start the payment.
        PaymentConfirmDialog(this, invoice, subscription) { resInvoice, resSubscription ->
            presenter.onConfirmPaymentButtonClicked(resInvoice, resSubscription)
        }.show()
    }

    override fun hideEmptyState() {
        // Shows a dialog whose callback goes on to request the storage permission through
        // showLoadingState.
        AllowDialog(this) { showLoadingState() }.show()
    }

    override fun showNoSubscription() {
        // Passes whether Android wants a rationale shown for the storage permission; the presenter
        // decides what follows from this flag.
        presenter.onPermissionRationaleChecked(
            shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        )
    }

    override fun showLoadingState() {
        // The outcome arrives in onRequestPermissionsResult under
        // REQUEST_CODE_PERMISSIONS_STORAGE.
        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_CODE_PERMISSIONS_STORAGE)
    }

    private fun setupInvoiceAdapter() {
        // The first lambda handles a row's pay action and the second its download action, which
        // passes the adapter's context on to the presenter.
        invoiceAdapter = InvoiceAdapter(
            { invoice -> presenter.onPayButtonClicked(invoice) },
            { context, invoice -> presenter.onDownloadInvoiceButtonClicked(context, invoice) }
        )
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this@InvoicesActivity)
        binding.recyclerView.addItemDecoration(SpacingItemDecoration(this@InvoicesActivity))
        binding.recyclerView.adapter = invoiceAdapter
    }

    private fun setupToolbar() {
        binding.toolbar.run {
            setToolbarTitle(resources.getString(R.string.title_invoices))
            setBackButtonVisibility(true)
            // Back clicks go to the presenter instead of finishing the activity here.
            setOnBackButtonClickListener { presenter.onBackClicked() }
        }
    }
}
