/*
 * Shows a list of popular rates and lets the user take the selected one or go on to other
 * products, acting as the passive view of an MVP trio. onCreate sets the layout, toolbar and
 * adapter, hides the list, progress and error panel, wires the buttons, then asks the presenter to
 * load. The presenter answers through the view callbacks, which reveal the progress bar, list or
 * error panel. The screen closes itself with result 2 after a product is stored, or result 1 when
 * the user takes the path for no popular rate.
 */
package com.evdatec.ui.mostpopularproduct

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.evdatec.Indigo
import com.evdatec.adapter.RateAdapter
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.ui.base.BaseActivity
import databinding.MostPopularProductBinding

class MostPopularProductActivity : BaseActivity(), MostPopularProductBaseView {
    private val bindingLazy: MostPopularProductBinding by lazy(LazyThreadSafetyMode.NONE) {
        MostPopularProductBinding.inflate(layoutInflater)
    }

    private val binding: MostPopularProductBinding
        get() = bindingLazy

    /**
     * One adapter lives as long as the activity. Its selectedRate is read when the select button
     * is pressed.
     */
    private val productAdapter: RateAdapter = RateAdapter()

    private fun hideInitialViews() {
        with(binding) {
            gMostPopularProductList.hide()
            gMostPopularProductProgressBar.hide()
            ppeProductLoadingError.hide()
        }
    }

    private fun setupListeners() {
        with(binding) {
            btnSelectProduct.setOnButtonClickListener {
                // Sends the adapter's current selection. The presenter enables this button only
                // when the loaded list is not empty.
                presenter.selectProduct(productAdapter.selectedRate)
            }
            btnOtherProducts.setOnButtonClickListener {
                presenter.onNoPopularRate()
            }
            ppeProductLoadingError.setOnRetryButtonClicked {
                presenter.loadProducts()
            }
        }
    }

    private fun onBackClicked(v: View?) {
        onBackPressed()
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            setBackButtonVisibility(true)
            setOnBackButtonClickListener { view -> onBackClicked(view) }
        }
    }

    override fun setButtonState(buttonState: ButtonState) {
        binding.btnSelectProduct.setButtonState(buttonState)
    }

    override fun hideContent() {
        // Result 2 follows selectProduct, which has already written the chosen product into the
        // shared reservation.
        setResult(2)
        finish()
    }

    /**
     * The same reservationScreen goes to both the model and the presenter, so the request and the
     * selection work on one reservation.
     */
    override fun initialisePresenter(): MostPopularProductPresenter2 {
        val appServices = Indigo.getAppServices()
        val model = MostPopularProductModel(
            reservationApi = appServices.reservationApi(),
            reservationManager = appServices.reservationScreen,
            accountManager = appServices.accountManager
        )

        return MostPopularProductPresenterImpl(this, model, appServices.reservationScreen)
    }

    override fun showContent() {
        // Result 1 follows onNoPopularRate, after the reservation is marked as having no popular
        // rate.
        setResult(1)
        finish()
    }

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, MostPopularProductPresenter2.getTag())
    }

    override fun hideLoading() {
        binding.gMostPopularProductProgressBar.hide()
    }

    override fun showNoProducts() {
        binding.ppeProductLoadingError.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        binding.rvMostPopularProducts.adapter = productAdapter
        // Everything starts hidden, so only the presenter's callbacks decide what becomes visible.
        hideInitialViews()
        setupListeners()
        presenter.loadProducts()
    }

    /**
     * Hides the error panel. The presenter calls this at the start of every load, so a retry
     * clears the previous error.
     */
    override fun showRetryButton() {
        binding.ppeProductLoadingError.hide()
    }

    override fun showLoading() {
        binding.gMostPopularProductProgressBar.show()
    }

    /**
     * The list group appears only once data arrives. Assigning items replaces the adapter's
     * contents.
     */
    override fun updateProductList(products: List<DisplayRateDomainModel>) {
        binding.gMostPopularProductList.show()
        productAdapter.items = products
    }

    companion object {
        private val TAG = MostPopularProductActivity::class.java.simpleName

        fun createIntent(context: Context): Intent {
            return Intent(context, MostPopularProductActivity::class.java)
        }
    }
}
