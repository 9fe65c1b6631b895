/*
 * Screen for choosing or entering a promo code. It lists suggested promotions, forwards clicks and
 * text changes to its presenter, and hands the outcome back to the caller as an activity result.
 * The launch intent's ticket-flow flag decides which presenter and model pair is built. On success
 * it finishes with RESULT_OK plus the price and code extras. Closing the screen or leaving the
 * blocking error dialog finishes it with RESULT_CANCELED.
 */
package com.evdatec.ui.mypurchase.promocode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.locale.LocaleProvider
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.adapter.PromoCodeAdapter
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.domain.model.account.Promotion
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.login.LoginActivity
import com.evdatec.ui.mypurchase.MyPurchaseActivity
import app.databinding.PromoCodeBinding
import network.AccountServiceProxy
import utils.NetworkUtils

class PromoCodeActivity : BaseActivity(), PromoCodeScreenView {
    /**
     * Log tag passed to setupPresenter in callSetupPresenter.
     */
    private val tag = MyPurchaseActivity::class.java.simpleName

    /**
     * With LazyThreadSafetyMode.NONE the binding is created on first access without any locking;
     * onCreate reads it through setContentView.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { PromoCodeBinding.inflate(layoutInflater) }

    private val locale by lazy { LocaleProvider.instance() }

    /**
     * The three lambdas send the adapter's login click, promotion selection and text change to the
     * presenter, which they resolve only when invoked. Passing locale as an argument forces its
     * lazy value while the activity is being constructed.
     */
    private val promotionsAdapter = PromoCodeAdapter({
        presenter.onLoginClicked()
    }, { promotion ->
        presenter.onPromotionSelected(promotion)
    }, {
        presenter.onPromoCodeChanged(it)
    }, locale)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setupToolbar()
        setupRecyclerView()
        setupListeners()
    }


    private fun setupToolbar() {
        with(binding.toolbar) {
            setCloseButtonVisibility(true)
            setOnCloseButtonClickListener {
                presenter.onCloseClicked()
            }
            setToolbarTitle(getString(R.string.promocode_title))
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = promotionsAdapter
    }

    private fun setupListeners() {
        binding.applyButton.setOnButtonClickListener { presenter.onRedeemClicked() }
    }

    override fun setApplyButtonState(state: ButtonState) {
        binding.applyButton.setButtonState(state)
    }

    /**
     * Each extra is added only when its value is non-null, so a missing value is left out of the
     * result intent.
     */
    override fun showPromoCodeMessage(formattedPrice: String?, promoCode: String?) {
        val intent = Intent()
        formattedPrice?.let { intent.putExtra("FORMATTED_PRICE", it) }
        promoCode?.let { intent.putExtra("PROMOCODE", it) }
        this.setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Treats i as a string resource id and shows its text in the blocking error dialog, which
     * finishes the screen when dismissed.
     */
    override fun setPromoCodeMaxLength(i: Int) {
        this.setPromoCodeText(this.getString(i));
    }

    /**
     * Inside the with block, names such as accountManager, reservationManager and analytics
     * resolve against the app services object.
     */
    override fun initialisePresenter(): AbstractPromoCodePresenter {
        return with(Indigo.getAppServices()) {
            // A new proxy is built on each call, with two fixed base URLs and the app's logout
            // interceptor, and it is given to the model of either flow.
            val accountServiceProxy = AccountServiceProxy(
                Indigo.getInstance(),
                "https://api.parking.example/",
                "https://iam.parking.example/auth/realms/parking-ext/protocol/openid-connect/",
                Indigo.getAppServices().logoutInterceptor
            )
            // A missing extra defaults to false, so intents not made by createIntent start the
            // reservation flow.
            if (intent.getBooleanExtra(IS_TICKET_FLOW, false)) {
                TicketPromoCodePresenter(
                    this@PromoCodeActivity,
                    TicketPromoCodeModel(
                        ticketReservationView,
                        accountManager,
                        managerProvider,
                        accountApi,
                        reservationsApi,
                        reservationManager,
                        appPreferences,
                        analytics,
                        accountServiceProxy
                    ),
                    accountManager
                )
            } else {
                // Unlike the ticket branch, this presenter also receives reservationManager
                // directly, and its model takes no ticketReservationView.
                ReservationPromoCodePresenter(
                    this@PromoCodeActivity,
                    ReservationPromoCodeModel(
                        accountManager,
                        managerProvider,
                        accountApi,
                        reservationsApi,
                        appPreferences,
                        analytics,
                        reservationManager,
                        accountServiceProxy
                    ),
                    accountManager,
                    reservationManager
                )
            }
        }
    }

    /**
     * Only switches off the adapter's loading state. Nothing else on screen changes.
     */
    override fun showPromoCodeEmptyError() {
        promotionsAdapter.setLoading(false)
    }

    override fun setPromoCodeStateError(messageResId: Int) {
        // Resolves the id and delegates to the String overload, so both overloads show the same
        // dismissible dialog.
        setPromoCodeStateError(getString(messageResId))
    }

    override fun setPromoCodeText(promoCodeError: String) {
        // Not cancelable: OK is the only way out, and it also finishes the activity with
        // RESULT_CANCELED.
        AlertDialog.Builder(this)
            .setMessage(promoCodeError)
            .setCancelable(false)
            .setPositiveButton(R.string.promocode_ok) { dialog, _ ->
                dialog.dismiss()
                onErrorDialogExit()
            }
            .create()
            .show()
    }

    override fun showPromoCodeSuggestions(promotions: List<Promotion>) {
        binding.content.show()

        promotionsAdapter.setPromotions(promotions)
    }

    override fun clearPromoCodeField() {
        // Puts the adapter into its loading state; showPromoCodeEmptyError switches it off again.
        promotionsAdapter.setLoading(true)
    }

    /**
     * Narrows the base presenter so that presenter calls in this class reach
     * AbstractPromoCodePresenter members. A presenter of any other type throws ClassCastException
     * here.
     */
    override fun getPresenter() = super.getPresenter() as AbstractPromoCodePresenter

    override fun callSetupPresenter() {
        setupPresenter(this, tag, AbstractPromoCodePresenter.logTag)
    }

    override fun close() {
        this.setResult(Activity.RESULT_CANCELED)
        this.finish()
    }

    override fun hideKeyboard() {
        NetworkUtils.KeyboardUtils.hide(this)
    }

    override fun hideLoading() {
        binding.progress.hide()
    }


    private fun onErrorDialogExit() {
        this.setResult(Activity.RESULT_CANCELED)
        this.finish()
    }

    override fun openLoginPage() {
        // This screen does not finish here, so it stays under the login screen.
        startActivity(LoginActivity.createIntent(this, redirectOnCreate = true))
    }

    override fun setPromoCodeStateError(errorMessage: String?) {
        // Cancelable, unlike the dialog in setPromoCodeText, and dismissing it keeps the screen
        // open. A null message falls back to the generic reservation error string.
        AlertDialog.Builder(this)
            .setMessage(errorMessage ?: getString(R.string.reservation_details_error))
            .setPositiveButton(R.string.promocode_ok) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    override fun showLoading() {
        binding.progress.show()
    }

    companion object {
        private const val IS_TICKET_FLOW = "IS_TICKET_FLOW"

        /**
         * The default of false selects the reservation flow when initialisePresenter reads the
         * flag back.
         */
        fun createIntent(context: Context, isTicketFlow: Boolean = false): Intent {
            return Intent(
                context,
                PromoCodeActivity::class.java
            ).apply { putExtra(IS_TICKET_FLOW, isTicketFlow) }
        }
    }
}
