/*
 * Activity that lists rate products for a reservation and lets the user confirm one. It reads the
 * reservation type, product list and parking begin and end times from intent extras and builds a
 * ProductChooserPresenterImpl over a RateChooserPresenter fed with app services. onCreate sets up
 * the toolbar, list and confirm button before calling presenter.onViewCreated, and after that the
 * presenter drives the screen through the view callbacks. A chosen product opens
 * UpSellProductsActivity through resultLauncher, and its result returns to the presenter. The
 * adapter holds the current selection, which is read back on item clicks, on confirm and when
 * joining the waiting list.
 */
package com.evdatec.ui.reservation.productchooser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.adapter.ProductAdapter
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.domain.model.reservation.UpSellProductDomainModel
import com.evdatec.model.parcel.rate.DisplayRateParcel
import com.evdatec.ui.base.BaseActivity
import decoration.SpacingItemDecoration
import com.evdatec.ui.dialog.ConfirmDialog
import com.evdatec.ui.mainpage.MainActivity
import com.evdatec.ui.mypurchase.upsell.UpSellProductsActivity
import databinding.ActivityProductChooserBinding

/**
 * Activity responsible for selection of product of booking
 */
class ProductChooserActivity : BaseActivity(),
    ProductChooserActivityView {

    /**
     * Inflated on first access, which is setContentView in onCreate; NONE mode skips locking, so
     * the binding is meant to be used from one thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityProductChooserBinding.inflate(layoutInflater)
    }
    /**
     * Assigned in setupProductRecyclerList and null before that, which is why every use goes
     * through a safe call.
     */
    private var adapter: ProductAdapter? = null

    /**
     * Kept so onPause and dismissAddToWaitingListDialog can close the dialog after
     * showWaitingListDialog returns.
     */
    private var waitingListDialog: AlertDialog? = null

    /**
     * Registered as a property initializer, during construction, because the Activity Result API
     * requires registration before the activity is started. RESULT_OK goes to handleUpSellResult,
     * and any other result code calls onCancelled.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            handleUpSellResult(result.data)
        } else {
            presenter.onCancelled()
        }
    }

    /**
     * A null intent falls back to loadDefaultProducts. An intent without the extra, or with an
     * extra of another type, leads to no presenter call at all.
     */
    private fun handleUpSellResult(intent: Intent?) {
        intent?.also {
            // API 33 added the typed getSerializableExtra; older releases use the deprecated
            // untyped form with a safe cast, which yields null on a type mismatch.
            val product = if (Build.VERSION.SDK_INT < 33) {
                @Suppress("DEPRECATION")
                it.getSerializableExtra(PARAM_ARG_UP_SELL_PRODUCT) as? UpSellProductDomainModel
            } else {
                it.getSerializableExtra(PARAM_ARG_UP_SELL_PRODUCT, UpSellProductDomainModel::class.java)
            }
            product?.let { model ->
                presenter.selectUpSellProduct(model)
            }
        } ?: run {
            presenter.loadDefaultProducts()
        }
    }

    /**
     * Narrows the base presenter to ProductChooserPresenter2; the cast throws ClassCastException
     * if the base holds a different type.
     */
    override fun getPresenter() = super.getPresenter() as ProductChooserPresenter2

    override fun callSetupPresenter() {
        setupPresenter(
            this,
            TAG,
            ProductChooserPresenter2.getTag()
        )
    }

    /**
     * Every dependency comes from Indigo's app services. The product list and both parking times
     * are plain String extras and may be null.
     */
    override fun initialisePresenter(): ProductChooserPresenter2 {
        val appServices = Indigo.getAppServices()
        // The reservation type extra is required: if it is missing or has the wrong type, the !!
        // throws NullPointerException here.
        val reservationType: ReservationType = getReservationTypeFromIntent(intent)!!
        val productIds = getProductsFromIntent(intent)
        val parkingBeginTime = getParkingBeginTime(intent)
        val parkingEndTime = getParkingEndTime(intent)
        val reservationsApi = appServices.reservationsApi
        val reservationScreen = appServices.reservationScreen
        val accountManager = appServices.accountManager
        val analytics = appServices.analytics
        val appPreferences = appServices.appPreferences
        val featureFlagController = appServices.featureFlagController
        val appConfig = appServices.configProvider.appConfig
        val gson = appServices.gson

        return ProductChooserPresenterImpl(
            this, RateChooserPresenter(
                reservationType,
                productIds,
                parkingBeginTime,
                parkingEndTime,
                reservationsApi,
                reservationScreen,
                accountManager,
                analytics,
                appPreferences,
                featureFlagController,
                appConfig,
                gson
            )
        )
    }

    /**
     * The content view is set before the toolbar and list are configured, and the presenter is
     * notified last, so the adapter and confirm listener already exist when its first callbacks
     * arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()

        setupProductRecyclerList()
        setupConfirmButtonListener()
        presenter.onViewCreated()
    }

    private fun getReservationTypeFromIntent(intent: Intent?): ReservationType? {
        return intent?.let {
            if (Build.VERSION.SDK_INT < 33) {
                @Suppress("DEPRECATION")
                it.getSerializableExtra(PARAM_ARG_RESERVATION_TYPE) as? ReservationType
            } else {
                it.getSerializableExtra(PARAM_ARG_RESERVATION_TYPE, ReservationType::class.java)
            }
        }
    }

    /**
     * A null intent or a missing extra both give null.
     */
    private fun getProductsFromIntent(intent: Intent?): String? {
        return intent?.getStringExtra(PARAM_ARG_PRODUCT_LIST)
    }

    private fun getParkingBeginTime(intent: Intent?): String? {
        return intent?.getStringExtra(PARAM_ARG_PARKING_BEGIN_TIME)
    }

    private fun getParkingEndTime(intent: Intent?): String? {
        return intent?.getStringExtra(PARAM_ARG_PARKING_END_TIME)
    }

    /**
     * On list item click listener
     */
    private fun onListItemClicked(model: DisplayRateDomainModel) {
        // The position comes from the adapter's selection and is null while no adapter exists.
        presenter.onProductClicked(model, adapter?.getSelectedPosition())
    }

    /**
     * Confirm button to select a product and continue the flow
     */
    private fun setupConfirmButtonListener() {
        binding.confirmButton.setOnButtonClickListener {
            // Sends whatever the adapter reports as selected, which may be null.
            presenter.confirmProduct(adapter?.getSelectedProduct())
        }
    }

    /**
     * Recycler view showing the list of products
     */
    private fun setupProductRecyclerList() {
        with(binding) {
            bookingRatesRecyclerView.apply {
                layoutManager = LinearLayoutManager(
                    this@ProductChooserActivity,
                    RecyclerView.VERTICAL,
                    false
                )
                setHasFixedSize(true)
                val productAdapter = ProductAdapter(this@ProductChooserActivity) { model ->
                    onListItemClicked(model)
                }
                // The first assignment sets the activity's field; inside apply, the unqualified
                // adapter refers to the RecyclerView's own adapter property.
                this@ProductChooserActivity.adapter = productAdapter
                adapter = productAdapter
                // The padding_large dimension, converted to pixels, sets the gap between items.
                val itemSpacing = resources.getDimensionPixelSize(R.dimen.padding_large)
                addItemDecoration(SpacingItemDecoration(itemSpacing))
            }
        }
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            setCloseButtonVisibility(true)
            setOnCloseButtonClickListener { finish() }
            setToolbarTitle(getString(R.string.core_an_choose_your_session))
        }
    }

    override fun showProgressBar() {
        binding.productsProgressbar.show()
    }

    override fun hideProgressBar() {
        binding.productsProgressbar.hide()
    }

    override fun showUpSellProducts(
        displayRates: List<DisplayRateDomainModel>,
        model: DisplayRateDomainModel?
    ) {
        // The list is shown again because showErrorNoRatesAvailable may have hidden it.
        binding.bookingRatesRecyclerView.show()
        adapter?.setProducts(displayRates, model)
    }

    override fun showChooseAutoRenewDialog() {
        ConfirmDialog(
            this,
            object : ConfirmDialog.ConfirmDialogListener {
                override fun onSelected(autoRenew: Boolean) {
                    // The user's auto-renew choice is only forwarded; the presenter decides what
                    // follows.
                    presenter.onAutoRenewSelected(autoRenew)
                }
            }).show()
    }

    override fun showConfirmButtonState(buttonState: ButtonState) {
        binding.confirmButton.setButtonState(buttonState)
    }

    override fun showErrorMessage(messageRes: Int) {
        showErrorDialog(messageRes)
    }

    override fun showInfoMessage(messageRes: Int) {
        Snackbar.make(binding.rootLayout, messageRes, Snackbar.LENGTH_SHORT).show()
    }

    override fun showErrorMessage(messageRes: String) {
        showErrorDialog(messageRes)
    }

    override fun showErrorNoRatesAvailable() {
        with(binding) {
            // Swaps the list for the info text; showUpSellProducts makes the list visible again
            // but does not hide this text.
            bookingRatesRecyclerView.hide()
            bookingInfoTextView.text = getString(R.string.book_err_no_product)
            bookingInfoTextView.show()
        }
    }

    /**
     * Both the OK button and a cancel such as back or an outside tap reload, so every way of
     * leaving the dialog leads to presenter.reload.
     */
    override fun showDurationIncreased() {
        AlertDialog.Builder(this)
            .setTitle(R.string.core_dia_t_duration_increased)
            .setMessage(R.string.core_dia_m_duration_increased)
            .setPositiveButton(R.string.core_an_ok) { _, _ ->
                presenter.reload()
            }
            .setOnCancelListener {
                presenter.reload()
            }
            .show()
    }

    override fun showRequiredDuration(duration: Int) {
        adapter?.setRequiredDuration(duration)
    }

    /**
     * parkingUpToTime fills the message placeholder; as with showDurationIncreased, OK and cancel
     * both reload.
     */
    override fun showDurationAdjustedToCloseTime(parkingUpToTime: String) {
        AlertDialog.Builder(this)
        AlertDialog.Builder(this)
            .setTitle(R.string.err_since_parking_selected_session)
            .setMessage(getString(R.string.err_parking_up_to, parkingUpToTime))
            .setPositiveButton(R.string.core_an_ok) { _, _ ->
                presenter.reload()
            }
            .setOnCancelListener {
                presenter.reload()
            }
            .show()
    }

    override fun showWaitingListDialog() {
        // OK joins the waiting list with the adapter's current selection, and Cancel notifies the
        // presenter.
        waitingListDialog = AlertDialog.Builder(this)
            .setMessage(R.string.waiting_list_dialog_title)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                presenter.joinWaitingList(adapter?.getSelectedProduct())
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                presenter.onWaitingListCancelled()
            }
            .show()
    }

    override fun dismissAddToWaitingListDialog() {
        waitingListDialog?.dismiss()
    }

    override fun setResultOk() {
        setResult(Activity.RESULT_OK)
    }

    override fun setResultCanceled() {
        setResult(Activity.RESULT_CANCELED)
    }

    override fun closeView() {
        finish()
    }

    override fun showSelectedProduct(rate: DisplayRateParcel) {
        // Launched through resultLauncher, so the up-sell screen's result comes back to
        // handleUpSellResult.
        resultLauncher.launch(UpSellProductsActivity.createIntent(this, rate))
    }

    override fun openMyActivityPage() {
        val intent = MainActivity.createIntent(this, true)
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // finished rather than a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    override fun onPause() {
        super.onPause()
        // cancel() does not run the negative-button handler, so onWaitingListCancelled is not
        // called on this path.
        waitingListDialog?.takeIf { it.isShowing }?.cancel()
    }

    companion object {
        private val TAG = ProductChooserActivity::class.java.simpleName

        /**
         * The intent builders and the getters share these keys, so both sides must keep using the
         * same constants.
         */
        private const val PARAM_ARG_RESERVATION_TYPE = "args.reservation_type"
        private const val PARAM_ARG_PRODUCT_LIST = "args.product_list"
        private const val PARAM_ARG_PARKING_BEGIN_TIME = "args.parking_begin_time"
        private const val PARAM_ARG_PARKING_END_TIME = "args.parking_end_time"
        private const val PARAM_ARG_UP_SELL_PRODUCT = "args.upsell_product"

        /**
         * Create a intent to launch ProductChooserActivity
         */
        fun createIntent(context: Context, reservationType: ReservationType): Intent {
            // Only the type is set, so the product list and parking times read back as null.
            val intent = Intent(context, ProductChooserActivity::class.java)
            intent.putExtra(PARAM_ARG_RESERVATION_TYPE, reservationType)
            return intent
        }

        /**
         * Create a intent to launch ProductChooserActivity with parking time & product list
         */
        fun createIntentWithArgs(
            context: Context,
            reservationType: ReservationType,
            productList: String?,
            beginTime: String? = null,
            endTime: String? = null
        ): Intent {
            // Null arguments are stored as null String extras, and getStringExtra returns null for
            // them.
            val intent = Intent(context, ProductChooserActivity::class.java)
            intent.putExtra(PARAM_ARG_RESERVATION_TYPE, reservationType)
            intent.putExtra(PARAM_ARG_PRODUCT_LIST, productList)
            intent.putExtra(PARAM_ARG_PARKING_BEGIN_TIME, beginTime)
            intent.putExtra(PARAM_ARG_PARKING_END_TIME, endTime)
            intent.putExtra(PARAM_ARG_PARKING_END_TIME, endTime)
            return intent
        }
    }
}
