/*
 * Shows the parking rates for one car park, lets the user pick one, and passes every user action
 * to a presenter, which drives the screen back through the View callbacks. initialisePresenter
 * builds the presenter from intent extras (car park id, reservation type and an optional product
 * list string) and app services, all wrapped into a model. onCreate inflates the layout, then
 * wires the toolbar, the rate list and the confirm button. The confirm button and the waiting-list
 * dialog both read the current selection from the list adapter. Duration, auto-renew and
 * waiting-list dialogs send the user's answer back to the presenter.
 */
package com.evdatec.instant.canada.parknow.product

import com.evdatec.R
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListScreenBinding
import com.google.android.material.snackbar.Snackbar
import com.evdatec.Indigo
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.dialog.ConfirmDialog
import com.evdatec.ui.mainpage.MainActivity

class InstantProductSelectionActivity() : BaseActivity(),
    InstantProductSelectionContract.View,
    InstantProductSelectionListAdapter.ProductListClickListener {

    companion object {
        private const val EXTRA_RESERVATION_TYPE = "extra_reservation_type"
        private const val EXTRA_PRODUCT_LIST = "extra_product_list"
        private const val EXTRA_CAR_PARK_ID = "extra_product_selection_car_park_id"
        val TAG: String = InstantProductSelectionActivity::class.java.getSimpleName()
        /**
         * Carries a product list as a string along with the type and car park id; a null products
         * value is stored as a null extra, which getProductsFromIntent reads back as null.
         */
        fun getIntent(
            context: Context,
            reservationType: ReservationType,
            products: String?,
            carParkId: String
        ): Intent {
            val intent = Intent(context, InstantProductSelectionActivity::class.java)
            // Stored as a Serializable, matching the getSerializableExtra reads in
            // getReservationTypeFromIntent.
            intent.putExtra(EXTRA_RESERVATION_TYPE, reservationType)
            intent.putExtra(EXTRA_PRODUCT_LIST, products)
            intent.putExtra(EXTRA_CAR_PARK_ID, carParkId)
            return intent
        }

        /**
         * Same as the overload above but without a product list, so the model receives null
         * products.
         */
        fun getIntent(
            context: Context,
            reservationType: ReservationType,
            carParkId: String
        ): Intent {
            val intent = Intent(context, InstantProductSelectionActivity::class.java)
            intent.putExtra(EXTRA_RESERVATION_TYPE, reservationType)
            intent.putExtra(EXTRA_CAR_PARK_ID, carParkId)
            return intent
        }
    }

    private var listAdapter: InstantProductSelectionListAdapter? = null
    /**
     * NONE skips locking, which holds only while the binding is touched from the main thread; the
     * first access in onCreate inflates the layout.
     */
    private val binding: ListScreenBinding by lazy(LazyThreadSafetyMode.NONE) {
        ListScreenBinding.inflate(layoutInflater)
    }
    /**
     * Held only so onPause can cancel it and dismissAddToWaitingListDialog can dismiss it; the
     * other dialogs are not kept.
     */
    private var waitingListDialog: AlertDialog? = null

    /**
     * Narrows the base presenter by cast, which throws if the base holds a presenter of another
     * type.
     */
    override fun getPresenter() = super.getPresenter() as InstantProductSelectionContract.ViewActions

    override fun initialisePresenter(): InstantProductSelectionContract.ViewActions {
        val appServices = Indigo.getAppServices()
        // The car park id may reach the model as null when the intent or the extra is missing.
        val model = InstantProductSelectionModel(
            intent?.getStringExtra(EXTRA_CAR_PARK_ID),
            getReservationTypeFromIntent(intent),
            getProductsFromIntent(intent),
            appServices.reservationsApi(),
            appServices.accountManager(),
            appServices.getAppPreferences(),
            appServices.getGson()
        )
        return InstantProductSelectionPresenter(this, model)
    }

    /**
     * Returns null both when there is no intent and when the extra was never put.
     */
    private fun getProductsFromIntent(intent: Intent?): String? {
        intent?.let {
            return it.getStringExtra(EXTRA_PRODUCT_LIST)
        }
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This first binding access inflates the layout, so the setup calls below all act on the
        // view tree that is set here.
        setContentView(binding.getRoot())
        initToolbar()
        setupProductRecyclerList()
        setupConfirmButtonListener()
    }

    private fun setupProductRecyclerList() {
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.bookingRatesRecyclerView.setLayoutManager(layoutManager)
        // Fixed size tells RecyclerView that adapter content changes do not resize the list view
        // itself.
        binding.bookingRatesRecyclerView.setHasFixedSize(true)
        // The activity is both context and click listener, so taps come back through
        // onListItemClicked.
        listAdapter = InstantProductSelectionListAdapter(this, this)
        binding.bookingRatesRecyclerView.setAdapter(listAdapter)
    }

    private fun initToolbar() {
        binding.toolbar.apply {
            setCloseButtonVisibility(true)
            // Finishing here sets no result itself, so the caller gets whatever setResultOk or
            // setResultCanceled last set, or the platform default of RESULT_CANCELED.
            setOnCloseButtonClickListener { finish() }
            setToolbarTitle(getString(R.string.instant_product_selection_toolbar_title))
        }
    }

    /**
     * Cancelling hides a visible waiting-list dialog. No cancel listener is set on it, so the
     * presenter hears neither the positive nor the negative callback.
     */
    override fun onPause() {
        super.onPause()
        waitingListDialog?.let {
            if (it.isShowing()) {
                it.cancel()
            }
        }
    }

    /**
     * Resolves the type, falling back to PARK_NOW when there is no intent, no extra, or an extra
     * of another class.
     */
    private fun getReservationTypeFromIntent(intent: Intent?): ReservationType {
        var reservationType: ReservationType? = null
        if (intent != null) {
            // Below API 33 only the deprecated untyped read exists, so the type is checked by
            // hand. From API 33 the typed overload returns null on a mismatch.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                @Suppress("DEPRECATION") val serializableExtra = intent.getSerializableExtra(
                    EXTRA_RESERVATION_TYPE
                )
                reservationType = if (serializableExtra is ReservationType)
                    serializableExtra
                else null
            } else {
                reservationType = intent.getSerializableExtra(
                    EXTRA_RESERVATION_TYPE,
                    ReservationType::class.java
                )
            }
            if (reservationType != null) {
                return reservationType
            }
        }
        reservationType = ReservationType.PARK_NOW
        return reservationType
    }

    // region Lifecycle
    protected override fun callSetupPresenter() {
        setupPresenter(this, TAG, InstantProductSelectionContract.ViewActions.TAG)
    }
    // endregion

    // region View
    override fun closeView() {
        finish()
    }

    override fun showProgressBar() {
        binding.productsProgressbar.show()
    }

    override fun hideProgressBar() {
        binding.productsProgressbar.hide()
    }

    /**
     * Hides the list and shows the message instead; setDisplayRates shows the list again but
     * leaves this text visible.
     */
    override fun showErrorNoRatesAvailable() {
        binding.bookingRatesRecyclerView.hide()
        binding.bookingInfoTextView.setText(getString(R.string.instant_product_no_rates))
        binding.bookingInfoTextView.show()
    }

    override fun setDisplayRates(displayRates: List<DisplayRateDomainModel>) {
        binding.bookingRatesRecyclerView.show()
        listAdapter?.setParkingProducts(displayRates)
    }

    override fun showErrorMessage(messageRes: Int) {
        showErrorDialog(messageRes)
    }

    override fun showInfoMessage(messageRes: Int) {
        Snackbar.make(binding.coordinator, messageRes, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * String overload for message text that does not come from a resource.
     */
    override fun showErrorMessage(messageRes: String) {
        showErrorDialog(messageRes)
    }

    /**
     * The adapter marks the item whose rate id matches; the activity keeps no selection state of
     * its own.
     */
    override fun setSelectedProduct(rateId: String) {
        listAdapter?.setSelectedListItem(rateId)
    }

    override fun setResultOk() {
        setResult(RESULT_OK)
    }

    override fun setResultCanceled() {
        setResult(RESULT_CANCELED)
    }

    override fun showConfirmButtonState(buttonState: ButtonState) {
        binding.actionButton.setButtonState(buttonState)
    }

    override fun openMyActivityPage() {
        // CLEAR_TOP removes any activities above an existing MainActivity in the task, this one
        // included, instead of stacking a new copy on top.
        val i = MainActivity.createIntent(this, true)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(i)
    }

    override fun showDurationAdjustedToCloseTime(parkingUpToTime: String) {
        // Both OK and cancel (back or tapping outside) call onDurationConfirmed, so the flow goes
        // on whichever way the dialog closes.
        AlertDialog.Builder(this)
            .setTitle(R.string.product_selection_duration_changed_title)
            .setMessage(getString(R.string.product_selection_duration_changed_message, parkingUpToTime))
            .setPositiveButton(R.string.ok) { di: DialogInterface, i: Int ->
                presenter.onDurationConfirmed()
            }
            .setOnCancelListener { di: DialogInterface ->
                presenter.onDurationConfirmed()
            }
            .show()
    }

    /**
     * As with the close-time dialog, both confirm and cancel lead to onDurationConfirmed.
     */
    override fun showDurationIncreased() {
        AlertDialog.Builder(this)
            .setTitle(R.string.reservation_time_adjusted_title)
            .setMessage(R.string.reservation_time_adjusted_message)
            .setPositiveButton(R.string.ok) { di: DialogInterface, i: Int ->
                presenter.onDurationConfirmed()
            }
            .setOnCancelListener { di: DialogInterface -> presenter.onDurationConfirmed() }
            .show()
    }

    override fun showChooseAutoRenewDialog() {
        // The user's yes/no choice goes straight to the presenter as a boolean.
        val autoRenewListener = object : ConfirmDialog.ConfirmDialogListener {
            override fun onSelected(isAccept: Boolean) {
                presenter.onAutoRenewChosen(isAccept)
            }
        }
        val autoRenewDialog = ConfirmDialog(this, autoRenewListener)
        autoRenewDialog.show()
    }

    /**
     * The reference is overwritten on each call. The positive button passes the adapter's
     * selection at tap time, which may be null.
     */
    override fun showWaitingListDialog() {
        waitingListDialog = AlertDialog.Builder(this)
            .setMessage(R.string.instant_waiting_list_message)
            .setPositiveButton(android.R.string.yes) { dialog: DialogInterface?, which: Int ->
                presenter.onAddToWaitingListDialogPositive(listAdapter?.getSelectedProduct())
            }
            .setNegativeButton(android.R.string.no) { dialog: DialogInterface?, which: Int ->
                presenter.onAddToWaitingListDialogNegative()
            }
            .show()
    }

    override fun dismissAddToWaitingListDialog() {
        // This does nothing when no dialog was ever shown; the field is not cleared afterwards.
        waitingListDialog?.dismiss()
    }

    private fun setupConfirmButtonListener() {
        binding.actionButton.setOnButtonClickListener {
            // The selection is read at click time and may be null if nothing is chosen; the
            // presenter receives it as nullable.
            presenter.onRateConfirmed(listAdapter?.getSelectedProduct())
        }
    }
    // endregion

    override fun onListItemClicked(product: DisplayRateDomainModel) {
        // Forwards the tapped rate. Marking it as selected is left to a later setSelectedProduct
        // call.
        presenter.onRateChosen(product)
    }
}
