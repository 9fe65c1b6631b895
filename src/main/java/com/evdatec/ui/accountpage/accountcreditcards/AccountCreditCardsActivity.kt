/*
 * Shows the account's saved credit cards in a list and passes every user action to the presenter.
 * onCreate inflates the layout and wires the toolbar, the adapter, the list and the add button.
 * Every onResume asks the presenter to refresh, and the presenter pushes the model's current cards
 * back through showCreditCards. Delete and set-default taps on rows go to the presenter, which
 * shows the progress bar and calls the model; the model's callbacks come back here as list,
 * progress or error updates.
 */
package com.evdatec.ui.accountpage.accountcreditcards

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.adapter.CreditCardsAdapter
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.domain.model.account.CreditCard
import com.evdatec.ui.accountpage.accountaddcreditcard.AccountAddCreditCardActivity
import com.evdatec.ui.base.BaseActivity
import databinding.AccountCreditCardsBinding
import decoration.SpacingItemDecoration

class AccountCreditCardsActivity : BaseActivity(), CreditCardsView {

    /**
     * A lazy value with no locking; its first use in onCreate inflates the layout before
     * setContentView.
     */
    private val binding: AccountCreditCardsBinding by lazy(LazyThreadSafetyMode.NONE) {
        AccountCreditCardsBinding.inflate(layoutInflater)
    }

    /**
     * Cast on every access; a base presenter of any other type throws ClassCastException.
     */
    private val creditCardsPresenter: AccountCreditCardsPresenter
        get() = getPresenter() as AccountCreditCardsPresenter

    /**
     * Assigned in setupAdapter, which must run before setupRecyclerView and before any
     * showCreditCards, or access throws UninitializedPropertyAccessException.
     */
    private lateinit var creditCardsAdapter: CreditCardsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setupToolbar()
        setupAdapter()
        setupRecyclerView()
        setupListeners()
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on each resume makes the list current again after coming back from the
        // add-card screen.
        creditCardsPresenter.refreshCards()
    }

    override fun initialisePresenter(): AccountCreditCardsPresenter {
        val model = AccountCreditCardsModel(
            accountApi = Indigo.getAppServices().accountApi,
            accountManager = Indigo.getAppServices().accountManager,
            reservationManager = Indigo.getAppServices().reservationScreen,
            configManager = Indigo.getAppServices().managerProvider,
            preferenceStorage = Indigo.getAppServices().appPreferences,
        )
        return AccountCreditCardsPresenterImpl(this, model)
    }

    override fun showCreditCards(creditCards: List<CreditCard>) {
        // An empty list shows the empty-state layout; any card hides it.
        showEmptyState(creditCards.isEmpty())
        creditCardsAdapter.setItems(creditCards)
    }

    fun showEmptyState(showState: Boolean) {
        val layout = binding.emptyStateView
        if (showState) show(layout) else hide(layout)
    }

    /**
     * The no-argument overload opens the add-card screen, since onAddCardClicked lands here; the
     * Boolean overload only toggles the empty-state layout.
     */
    override fun showEmptyState() = startActivity(
        AccountAddCreditCardActivity.createIntent(this),
    )

    override fun showProgressBar() = show(binding.accountCreditCardsProgressbar)

    override fun hideProgressBar() = hide(binding.accountCreditCardsProgressbar)

    override fun showErrorMessage(message: String) = showErrorDialog(message)

    override fun showErrorMessage(messageRes: Int) = showErrorDialog(messageRes)

    override fun callSetupPresenter() {
        // Registers the presenter under both this activity's tag and the presenter's tag.
        setupPresenter(this, TAG, AccountCreditCardsPresenterImpl.tag)
    }

    private fun setupToolbar() {
        with(binding.toolbar) {
            toolbarTitle = resources.getString(R.string.credit_cards)
            backButtonVisibility = true
            // Back goes through the presenter, which calls handleOnBackPressed on this view.
            setOnBackButtonClickListener { creditCardsPresenter.onBackPressed2() }
        }
    }

    private fun setupAdapter() {
        creditCardsAdapter = CreditCardsAdapter(object : CreditCardsAdapter.Listener {
            override fun onDelete(creditCard: CreditCard) = creditCardsPresenter.onDeleteCard(creditCard)

            override fun onSetDefault(creditCard: CreditCard) = creditCardsPresenter.onSetDefaultCard(creditCard)
        })
    }

    private fun setupRecyclerView() {
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(this@AccountCreditCardsActivity)
            addItemDecoration(SpacingItemDecoration(this@AccountCreditCardsActivity))
            adapter = creditCardsAdapter
        }
    }

    private fun setupListeners() {
        binding.addCardButton.setOnClickListener { creditCardsPresenter.onAddCardClicked() }
    }

    companion object {
        private val TAG = AccountCreditCardsActivity::class.java.simpleName

        fun createIntent(context: Context): Intent =
            Intent(context, AccountCreditCardsActivity::class.java)
    }
}
