/*
 * Lets the user pick an up-sell product in place of the rate passed in the intent. The rate goes
 * into the model, and the presenter fills the list, title, message, progress and empty page
 * through UpsellScreenView. The adapter is rebuilt when the presenter sets a currency. Continue
 * hands the adapter's selection to the presenter before asking it to finish with RESULT_OK.
 */
package com.evdatec.ui.mypurchase.upsell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.UpSellProductsActivityBinding
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.adapter.UpSellProductAdapter
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.domain.model.reservation.UpSellProductDomainModel
import com.evdatec.model.parcel.rate.DisplayRateParcel
import com.evdatec.ui.base.BaseActivity
import listitem.ListItem
import listitem.ListItemType
import java.util.Currency

/**
 * The better rates that can replace the product chosen; Continue hands the picked one back to the
 * product chooser.
 */
class UpSellProductsActivity : BaseActivity(), UpsellScreenView {

    /**
     * The inflater's result is cast to this screen's binding; any other binding type throws
     * ClassCastException on first use in onCreate.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingInflater(this).invoke() as UpSellProductsActivityBinding
    }
    /**
     * setUpsellCurrency replaces this adapter, but showUpsellList attaches whichever adapter is
     * current at that moment. The currency must therefore be set before the list arrives, or the
     * list shows one adapter while Continue reads the selection from another.
     */
    private var adapter = UpSellProductAdapter(null)
    private var chosenProduct: UpSellProductDomainModel? = null

    /**
     * readRate gives null when the rate extra is missing or of another type.
     */
    override fun initialisePresenter(): UpSellProductsBasePresenter = UpSellProductsPresenterImpl(
        this,
        UpSellProductsModelImpl(Indigo.getAppServices().reservationsApi, readRate(intent)),
    )

    override fun getPresenter() = super.getPresenter() as UpSellProductsBasePresenter

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, UpSellProductsBasePresenter::class.java.simpleName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.toolbar.setBackButtonVisibility(true)
        binding.toolbar.setOnBackButtonClickListener { finish() }
        binding.upSellList.layoutManager = LinearLayoutManager(this)
        binding.upSellConfirm.setOnButtonClickListener {
            // Continue always finishes with OK; a selection, if any, is passed to the presenter
            // first.
            adapter.getSelectedProduct()?.let { presenter.onProductSelected(it) }
            presenter.finishWithResultOk()
        }
        presenter.onCreate()
    }

    override fun close() = finish()

    override fun showUpsellProduct(upSellProductDomainModel: UpSellProductDomainModel) {
        chosenProduct = upSellProductDomainModel
    }

    override fun showUpsellList(products: List<UpSellProductDomainModel>) {
        binding.upSellEmpty.hide()
        binding.upSellList.adapter = adapter
        adapter.submitList(products.map { ListItem(it, ListItemType.DATA) })
    }

    /** Returns the product picked; without one, the product chooser loads its own products again. */
    override fun setResultOk() {
        // A null chosenProduct still sets RESULT_OK, with no data intent.
        setResult(Activity.RESULT_OK, chosenProduct?.let { Intent().putExtra(EXTRA_UP_SELL_PRODUCT, it) })
    }

    override fun setUpsellCurrency(currencyCode: Currency?) {
        // Only the field changes; a list already attached keeps the old adapter.
        adapter = UpSellProductAdapter(currencyCode)
    }

    override fun showUpsellTitle(message: String) {
        binding.upSellTitle.text = message
    }

    override fun showUpsellMessage(message: String) {
        // The message is placed into the upsell_message template.
        binding.upSellMessage.text = getString(R.string.upsell_message, message)
    }

    override fun showProgressBar() = binding.upSellProgress.show()

    override fun hideProgressBar() = binding.upSellProgress.hide()

    /** No upgrade: the page says so, and Continue keeps the product chosen. */
    override fun showUpsellPage() {
        binding.upSellList.hide()
        binding.upSellEmpty.show()
    }

    override fun showGenericError() = showErrorDialog(getString(R.string.generic_error))

    /** Shows the text of the given string resource in place of the offers. */
    override fun setUpsellPosition(position: Int) {
        showUpsellPage()
        // setText(Int) treats position as a string resource id, so it must be a valid resource or
        // setText throws.
        binding.upSellEmpty.setText(position)
    }

    companion object {
        private val TAG = UpSellProductsActivity::class.java.simpleName
        private const val EXTRA_RATE = "args.rate"
        private const val EXTRA_UP_SELL_PRODUCT = "args.upsell_product"

        fun createIntent(context: Context, rate: DisplayRateParcel): Intent =
            Intent(context, UpSellProductsActivity::class.java).putExtra(EXTRA_RATE, rate)

        /**
         * Cast with as?, so a missing or wrongly typed extra gives null rather than an exception.
         */
        private fun readRate(intent: Intent) = intent.getSerializableExtra(EXTRA_RATE) as? DisplayRateParcel
    }
}
