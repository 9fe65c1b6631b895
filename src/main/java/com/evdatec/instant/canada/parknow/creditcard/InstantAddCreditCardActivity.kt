/*
 * Hosts the add-credit-card screen: it inflates its layout, sets up the toolbar and embeds a card
 * form view built by the payment service provider, with itself as the form's listener. Form
 * outcomes go to the presenter, which decides what to show. The activity only renders snackbars
 * and error dialogs and reports their dismissal back. A successful add shows a short snackbar
 * whose dismissal leads the presenter to set RESULT_OK and finish. An error dialog's dismissal
 * finishes without a result.
 */
package com.evdatec.instant.canada.parknow.creditcard

import cardform.CardFormListener
import psp.PaymentServiceProvider
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import databinding.ActivityInstantAddCreditCardBinding
import com.google.android.material.snackbar.Snackbar
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.domain.model.payment.LazAccountCardModel
import com.evdatec.ui.base.BaseActivity

class InstantAddCreditCardActivity : BaseActivity(), CardFormListener, InstantAddCreditCardContract.View {

    /**
     * Inflated on first access without synchronization, so it must be touched only from the main
     * thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityInstantAddCreditCardBinding.inflate(layoutInflater) }

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, InstantAddCreditCardContract.ViewOperations.TAG)
    }

    override fun getPresenter() = super.getPresenter() as InstantAddCreditCardContract.ViewOperations

    override fun initialisePresenter(): InstantAddCreditCardContract.ViewOperations {
        return InstantAddCreditCardPresenter(this, InstantAddCreditCardModel())
    }

    override fun navigateBack() {
        finish()
    }

    override fun onCardFormFailure(errorCode: Int) {
        presenter.onCreditCardFormFailed(errorCode)
    }

    /**
     * Not marked override, so it is not a CardFormListener callback; it is forwarded to the
     * presenter like the integer variant.
     */
    fun onCardFormFailure(errorMessage: String) {
        presenter.onCreditCardFormFailed(errorMessage)
    }

    override fun onCardFormSuccess(creditCard: LazAccountCardModel) {
        presenter.onCreditCardFormSuccess(creditCard)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        this.setupToolbar()
        this.setupCreditCardForm()
    }

    override fun setResultOk() {
        setResult(Activity.RESULT_OK)
    }

    override fun showCreditCardAdded() {
        val snackBar = Snackbar.make(binding.contentLayout, R.string.credit_card_added_successful, Snackbar.LENGTH_SHORT)

        // The presenter's next step waits for dismissal, whether by timeout or by swipe, so the
        // confirmation is seen before the screen closes.
        snackBar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                super.onDismissed(transientBottomBar, event)

                presenter.onSnackbarDismissed()
            }
        })

        snackBar.show()
    }

    override fun showErrorMessage(errorCode: Int) {
        this.showErrorDialog(errorCode) { presenter.onErrorDialogDismissed() }
    }

    override fun showErrorMessage(message: String) {
        this.showErrorDialog(message) { presenter.onErrorDialogDismissed() }
    }

    private fun setupCreditCardForm() {
        val paymentServiceProvider = Indigo.getAppServices().getPsp()
        val creditCardForm = createCreditCardForm(paymentServiceProvider)

        binding.cardFormContainer.addView(creditCardForm)
    }

    private fun setupToolbar() {
        val toolbar = binding.toolbar

        toolbar.setToolbarTitle(toolbar.resources.getString(R.string.add_credit_card_title))
        toolbar.setBackButtonVisibility(true)
        toolbar.setOnBackButtonClickListener { navigateBack() }
    }

    /**
     * Passes this activity both as context and as CardFormListener, and selects the instant-app
     * card flow.
     */
    private fun createCreditCardForm(paymentServiceProvider: PaymentServiceProvider) =
        paymentServiceProvider.createCardFormView(
            this,
            this,
            PaymentServiceProvider.CreditCardFlow.INSTANT_APP
        )

    companion object {
        private val TAG = InstantAddCreditCardActivity::class.java.simpleName

        fun getIntent(context: Context) = Intent(context, InstantAddCreditCardActivity::class.java)
    }
}
