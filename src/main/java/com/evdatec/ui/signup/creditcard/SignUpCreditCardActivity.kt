/*
 * Hosts the card processor's form and passes its callbacks to SignUpCreditCardPresenterImpl, which
 * drives SignUpCreditCardModel. The toolbar's close button also serves as the save button: showing
 * or hiding save toggles its visibility. The saved card, the delete dialog and the close button
 * all end in clearCardForm, which starts the account created step and finishes this screen.
 */
package com.evdatec.ui.signup.creditcard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import cardform.CardFormListener
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.domain.model.payment.LazAccountCardModel
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.signup.createaccount.AccountCreatedActivity
import databinding.AccountAddCreditCardBinding
import psp.PaymentServiceProvider

/**
 * The sign-up's card step: the card processor's form; a card given is saved on the new account.
 * Saving it, or closing the step, goes on to the account created step.
 */
class SignUpCreditCardActivity : BaseActivity(), CreditCardFormView, CardFormListener {

    /**
     * Lazy without locking; the binding is first built in onCreate by setContentView.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { AccountAddCreditCardBinding.inflate(layoutInflater) }

    /**
     * The model's dependencies come from the app-wide services, and the model is paired with this
     * presenter.
     */
    override fun initialisePresenter() = SignUpCreditCardPresenterImpl(
        this,
        SignUpCreditCardModel(
            Indigo.getAppServices().accountManager,
            Indigo.getAppServices().accountApi,
            Indigo.getAppServices().appPreferences,
        ),
    )

    /**
     * Narrows the base presenter so the card form callbacks can reach
     * SignUpCreditCardPresenterImpl's own methods.
     */
    override fun getPresenter() = super.getPresenter() as SignUpCreditCardPresenterImpl

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, SignUpCreditCardPresenterImpl.TAG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.toolbar.apply {
            setToolbarTitle(getString(R.string.add_credit_card_title))
            setCloseButtonVisibility(true)
            // Closing skips the card: it goes straight to the next step without saving anything.
            setOnCloseButtonClickListener { clearCardForm() }
        }
        // The form uses the ACCOUNT flow, and this activity is also its listener, so its results
        // arrive in onCardFormSuccess and onCardFormFailure.
        binding.cardFormContainer.addView(
            Indigo.getAppServices().psp.createCardFormView(this, this, PaymentServiceProvider.CreditCardFlow.ACCOUNT)
        )
    }

    override fun onCardFormSuccess(card: LazAccountCardModel) = presenter.onCardFormSuccess(card)

    override fun onCardFormFailure(messageRes: Int) = presenter.onCardFormFailure(messageRes)

    /** The step is done: on to the account created step, forwarding the purchase flow's result. */
    override fun clearCardForm() {
        val intent = AccountCreatedActivity.createIntent(this)
        // In the purchase flow the extra is passed on. FLAG_ACTIVITY_FORWARD_RESULT sends the next
        // activity's result to whoever started this one, which matters because this screen
        // finishes at once.
        if (isPurchaseFlow()) {
            intent.putExtra(EXTRA_IS_PURCHASE_FLOW, true)
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        }
        startActivity(intent)
        finish()
    }

    /**
     * There is no expiry control here, so the call is ignored.
     */
    override fun showExpiryMonth(pos: Int) = Unit

    /**
     * Deleting the card also moves straight on to the next step.
     */
    override fun showDeleteDialog() = clearCardForm()

    /**
     * The close button stands in for save.
     */
    override fun showSaveButton() {
        binding.toolbar.setCloseButtonVisibility(true)
    }

    override fun hideSaveButton() {
        binding.toolbar.setCloseButtonVisibility(false)
    }

    /**
     * Enabling and showing save are the same action here.
     */
    override fun enableSaveButton() = showSaveButton()

    override fun showCardDeleted() {
        Toast.makeText(this, R.string.sign_up_card_removed, Toast.LENGTH_SHORT).show()
    }

    override fun showErrorMessage(messageStringId: Int) = showErrorDialog(messageStringId)

    override fun showErrorMessage(message: String) = showErrorDialog(message)

    override fun showCardNotSupported() = showErrorDialog(R.string.sign_up_card_not_supported)

    /**
     * Defaults to false. createIntent never sets this extra, so callers must add it themselves.
     */
    private fun isPurchaseFlow() = intent.getBooleanExtra(EXTRA_IS_PURCHASE_FLOW, false)

    companion object {
        private val TAG = SignUpCreditCardActivity::class.java.simpleName
        private const val EXTRA_IS_PURCHASE_FLOW = "extra_is_purchase_flow"

        fun createIntent(context: Context) = Intent(context, SignUpCreditCardActivity::class.java)
    }
}
