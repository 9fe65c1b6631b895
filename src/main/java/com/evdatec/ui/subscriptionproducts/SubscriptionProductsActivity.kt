/*
 * Shows the subscription rates for one car park over a chosen time window and lets the user pick a
 * rate, join a wait list or apply a promo code. Each time the screen resumes, it reads the parking
 * time and car park from its launch intent and hands them to the presenter, which then drives the
 * screen through the view callbacks below. User taps are forwarded to the presenter. Calendar and
 * login screens report back through activity-result launchers, and their results are routed into
 * the presenter too. A chosen calendar time is written back into the launch intent, so every later
 * resume sends the latest choice rather than the original one.
 */
package com.evdatec.ui.subscriptionproducts

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.adapter.CalendarAdapter
import com.evdatec.adapter.SubscriptionProductsAdapter
import com.evdatec.domain.model.subscription.SubscriptionRateHeaderDomainModel
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.designsystem.view.mypurchase.PromoCodeView
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.domain.model.subscription.SubscriptionRateDomainModel
import com.evdatec.model.subscription.SubscriptionCarPark
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.login.LoginActivity
import com.evdatec.ui.reservation.calendar.CalendarActivity
import com.evdatec.ui.subscriptionpreview.SubscriptionPreviewActivity
import databinding.SubscriptionProductsBinding
import util.datetime.DateRangeFormatter
import utils.NetworkUtils.KeyboardUtils

class SubscriptionProductsActivity : BaseActivity(), SubscriptionProductsView {

    companion object {

        private val TAG = SubscriptionProductsActivity::class.java.simpleName

        /**
         * Intent extra keys. The CAR_PARK_ID key carries the whole serialized SubscriptionCarPark,
         * as createIntent shows.
         */
        private const val PARKING_TIME = "subscription_parking_time"
        private const val CAR_PARK_ID = "subscription_parking"
        /**
         * Used only as the result extra that carries the chosen rate back to the caller in
         * showRateDetails.
         */
        private const val KEY_SELECTED_RATE = "subscription_parking_product_rate"
        private const val KEY_PREVIEW_FLOW = "subscription_parking_is_preview_flow"

        /**
         * isPreviewFlow defaults to false, and the isPreviewFlow getter reads it back with that
         * same default.
         */
        fun createIntent(
            context: Context,
            parkingTime: ParkingTime,
            carPark: SubscriptionCarPark,
            isPreviewFlow: Boolean = false,
        ): Intent {
            return Intent(context, SubscriptionProductsActivity::class.java).apply {
                putExtra(PARKING_TIME, parkingTime)
                putExtra(CAR_PARK_ID, carPark)
                putExtra(KEY_PREVIEW_FLOW, isPreviewFlow)
            }
        }
    }

    /**
     * NONE skips synchronisation, so the binding must only be touched from the main thread; it is
     * first inflated when onCreate calls setContentView.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { SubscriptionProductsBinding.inflate(layoutInflater) }
    private val adapter = SubscriptionProductsAdapter()
    /**
     * Both launchers are created as field initialisers because AndroidX requires registration
     * before the activity reaches STARTED; registering later, for example in a click handler,
     * would throw.
     */
    private val dateResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::submitNewDateData,
    )
    private val loginResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onLoginActivityResult,
    )

    /**
     * Re-reads the intent on every access and gives false when the extra is absent.
     */
    private val isPreviewFlow: Boolean get() = intent.getBooleanExtra(KEY_PREVIEW_FLOW, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        setupViews()
        setupListeners()
    }

    override fun onResume() {
        super.onResume()
        val presenter = presenter as BaseSubscriptionProductsPresenter
        // The typed getSerializableExtra overload exists from API 33 on
        val parkingTime = if (Build.VERSION.SDK_INT < 33) {
            // With as?, a missing extra or one of the wrong type becomes null, and that null is
            // passed to the presenter rather than failing here.
            intent.getSerializableExtra(PARKING_TIME) as? ParkingTime
        } else {
            intent.getSerializableExtra(PARKING_TIME, ParkingTime::class.java)
        }
        val carPark = if (Build.VERSION.SDK_INT < 33) {
            intent.getSerializableExtra(CAR_PARK_ID) as? SubscriptionCarPark
        } else {
            intent.getSerializableExtra(CAR_PARK_ID, SubscriptionCarPark::class.java)
        }
        // Result callbacks are delivered before onResume, so after the calendar returns,
        // loadParkingTime runs first and this call then repeats the newly stored time.
        presenter.updateParkingTime(
            parkingTime,
            carPark,
            isPreviewFlow,
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        (presenter as BaseSubscriptionProductsPresenter).cancelJobs()
    }

    /**
     * Builds the model from the app-wide services, then wraps it in the presenter that gets this
     * activity as its view.
     */
    override fun initialisePresenter(): BaseSubscriptionProductsPresenter {
        val appServices = Indigo.appServices()
        val model = SubscriptionProductsPresenter2(
            appServices.waitListService,
            appServices.subscriptionService,
            appServices.reservationScreen,
            appServices.managerProvider.apiClient,
            appServices.accountManager,
        )
        return SubscriptionProductsPresenter3(this, model)
    }

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, BaseSubscriptionProductsPresenter.TAG)
    }

    private fun setupListeners() {
        with(binding) {
            // Only the background depends on the flow; the click listener below is attached in
            // both cases.
            if (!isPreviewFlow) {
                tvTime.setBackgroundResource(R.drawable.bg_blue_square)
            }
            tvTime.setOnClickListener {
                (presenter as BaseSubscriptionProductsPresenter).showParkingTime()
            }
            rvProducts.adapter = adapter
            // Each bound reference captures the presenter instance present when setupListeners
            // runs, not one looked up at click time.
            adapter.setProductClickListener((presenter as BaseSubscriptionProductsPresenter)::onReserveRate)
            adapter.setWaitListClickListener((presenter as BaseSubscriptionProductsPresenter)::onWaitListRate)
            pcvProducts.setButtonClickListener(object : PromoCodeView.PromoCodeListener {
                override fun onApplyButtonClicked(promoCode: String) {
                    (presenter as BaseSubscriptionProductsPresenter).applyPromoCode(promoCode)
                }

                override fun onResetButtonClicked() {
                    // Nothing to do for now
                }

                // Expanding the promo view triggers the same presenter call as resuming the
                // screen.
                override fun onExpanded() {
                    (presenter as BaseSubscriptionProductsPresenter).onViewResumed()
                }
            })
        }
    }

    private fun setupToolbar() {
        with(binding) {
            vToolbar.apply {
                setToolbarTitle(resources.getString(R.string.product_screen_title))
                setBackButtonVisibility(true)
                setClearButtonVisibility(false)
                setOnBackButtonClickListener { (presenter as BaseSubscriptionProductsPresenter).onBackButtonClicked() }
            }
        }
    }

    private fun setupViews() {
        with(binding) {
            pcvProducts.apply {
                setTitleCollapsed(R.string.subscription_view_code_collapsed_title)
                setTitleExpanded(R.string.subscription_view_code_collapsed_title)
                setHint(R.string.subscription_view_code_hint_text)
                setSuccessTitle(R.string.subscription_view_code_success_title)
                configure(successIconRes = R.drawable.ic_green_circle_check)
            }
            // Starts with the no-rate panel hidden until the presenter reports an empty result
            // through showNoRates.
            showRateSelection()
        }
    }

    override fun showLoading() {
        with(binding.flProductsLoading) {
            show()
        }
    }

    override fun hideLoading() {
        with(binding.flProductsLoading) {
            hide()
        }
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(this@SubscriptionProductsActivity)
    }

    /**
     * Updates the label only when both ends of the range are set; otherwise the previous text
     * stays.
     */
    override fun showEndTime(time: ParkingTime) {
        time.chosenFromDateTime?.let { fromDateTime ->
            time.chosenToDateTime?.let { toDateTime ->
                binding.tvTime.text = getString(
                    R.string.product_screen_head_text,
                    DateRangeFormatter.formatRange(this, fromDateTime, toDateTime),
                )
            }
        }
    }

    override fun showSelectedTime(parkingTime: ParkingTime?) {
        // Opens the calendar in single-selection mode, pre-filled with the current time; the
        // answer arrives in submitNewDateData.
        val intent = CalendarActivity.createIntentWithOptions(this, CalendarAdapter.SelectionType.SINGLE, parkingTime, true)
        dateResultLauncher.launch(intent)
    }

    /**
     * Returns the rate to whoever started this screen for a result, then closes it.
     */
    override fun showRateDetails(rate: SubscriptionRateDomainModel) {
        val intent = Intent()
        intent.putExtra(KEY_SELECTED_RATE, rate)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun showSubscriptionSummary(
        time: ParkingTime,
        rate: SubscriptionRateDomainModel,
        carPark: SubscriptionCarPark,
    ) {
        val intent = SubscriptionPreviewActivity.newIntent(
            this,
            time,
            rate,
            carPark,
        )
        // REORDER_TO_FRONT brings an existing preview screen forward instead of stacking a second
        // one; this screen then finishes.
        with(intent) {
            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(this)
        }
        finishAfterTransition()
    }

    /**
     * Asks for confirmation before forwarding the rate; cancelling simply dismisses the dialog.
     */
    override fun showSelectedRate(rate: SubscriptionRateDomainModel) {
        AlertDialog.Builder(this)
            .setTitle(R.string.subscription_reservation_car_selection_message)
            .setPositiveButton(R.string.add_plate_button, { _, _ ->
                (presenter as BaseSubscriptionProductsPresenter).onRateDateSelected(rate)
            })
            .setNegativeButton(R.string.cancel, { _, _ ->
                // Nothing to do
            })
            .create()
            .show()
    }

    /**
     * A null message falls back to the default network error text.
     */
    override fun showErrorMessage(errorMessage: String?) {
        if (errorMessage != null) {
            showErrorDialog(errorMessage)
        } else {
            showDefaultError()
        }
    }

    fun showErrorMessage(messageRes: Int) {
        showErrorDialog(messageRes)
    }

    override fun showRateTerms() {
        showErrorDialog(R.string.wait_list_screen_info_message)
    }

    override fun showNoCarParks() {
        with(binding) {
            pcvProducts.showLoading()
        }
    }

    override fun showRatePicker() {
        val intent = WaitListAddedActivity.createIntent(this)
        with(intent) {
            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(this)
        }
    }

    /**
     * Only a WAIT_LIST intention sets the add-waiting flag. returnResult makes login report back
     * through loginResultLauncher.
     */
    override fun openLogin(intention: SubscriptionIntention) {
        val isAddWaitingFlow = intention == SubscriptionIntention.WAIT_LIST
        val intent =
            LoginActivity.createIntentWithDefaults(this, false, isAddWaitingFlow = isAddWaitingFlow, returnResult = true)
        loginResultLauncher.launch(intent)
    }

    override fun hideRateCards() {
        with(binding) {
            pcvProducts.visibility = View.VISIBLE
        }
    }

    override fun showRateSelection() {
        with(binding) {
            clNoRate.visibility = View.GONE
        }
    }

    override fun showNoRates() {
        with(binding) {
            clNoRate.visibility = View.VISIBLE
        }
    }

    override fun setContinueEnabled(enabled: Boolean) {
        with(binding) {
            pcvProducts.setSubmitEnabled(enabled)
        }
    }

    override fun showSpecialRateMessage(promoCode: String) {
        with(binding) {
            pcvProducts.showErrorWithTitle(R.string.subscription_view_code_success_message, promoCode)
        }
    }

    override fun setSpecialRateStateError(error: String?) {
        with(binding) {
            pcvProducts.showError(error ?: getString(R.string.default_network_error))
        }
    }

    override fun showRatesByType(rates: Map<SubscriptionRateHeaderDomainModel, List<SubscriptionRateDomainModel>>) {
        adapter.submitRates(rates)
    }

    override fun closeView() {
        finish()
    }

    /**
     * Any result other than RESULT_OK is ignored. The flag comes back from login: missing data or
     * a missing extra gives false, and so RESERVATION; true gives WAIT_LIST.
     */
    private fun onLoginActivityResult(result: ActivityResult) {
        when (result.resultCode) {
            RESULT_OK -> {
                val isAddWaitingFlow =
                    result.data?.getBooleanExtra("extra_is_add_wait_list_flow", false) ?: false
                val intention =
                    if (isAddWaitingFlow) SubscriptionIntention.WAIT_LIST else SubscriptionIntention.RESERVATION
                (presenter as BaseSubscriptionProductsPresenter).onIntentionSelected(intention)
            }
        }
    }

    /**
     * Any result other than RESULT_OK is ignored. RESULT_OK without data still sends a null time
     * to the presenter and stores null in the intent.
     */
    private fun submitNewDateData(result: ActivityResult) {
        when (result.resultCode) {
            RESULT_OK -> {
                val data = result.data
                val parkingTime: ParkingTime? = if (data == null) {
                    null
                } else if (Build.VERSION.SDK_INT < 33) {
                    data.getSerializableExtra("CALENDAR_PARKING_TIME_KEY") as? ParkingTime
                } else {
                    data.getSerializableExtra("CALENDAR_PARKING_TIME_KEY", ParkingTime::class.java)
                }
                // Storing the time in the launch intent makes the next onResume pass this time
                // instead of the original one.
                intent.putExtra(PARKING_TIME, parkingTime)
                (presenter as BaseSubscriptionProductsPresenter).loadParkingTime(parkingTime)
            }
        }
    }

    fun showDefaultError() {
        showErrorMessage(R.string.default_network_error)
    }
}
