/*
 * Hosts the screen where a user adds a payment card to their account, acting as the passive view
 * for AccountAddCreditCardPresenter. The card entry widget comes from the payment service provider
 * and is placed in the layout. Its success and failure callbacks, the dialog callbacks and the
 * snackbar dismissal are all forwarded to the presenter, which decides when to show messages, set
 * the result and finish. The activity keeps no state of its own beyond the lazily inflated
 * binding.
 */
package com.evdatec.ui.accountpage.accountaddcreditcard

import psp.PaymentServiceProvider
import cardform.CardFormListener
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import databinding.AccountAddCreditCardBinding
import com.google.android.material.snackbar.Snackbar
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.domain.model.payment.LazAccountCardModel
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.dialog.SimpleDialog

class AccountAddCreditCardActivity: BaseActivity(), CardFormListener, AddCreditCardView {

    companion object {
        private val tag: String = AccountAddCreditCardActivity::class.java.simpleName

        fun createIntent(context: Context): Intent = Intent(context, AccountAddCreditCardActivity::class.java)
        /**
         * Casts the base class's presenter to the concrete type; it relies on initialisePresenter
         * having returned an AccountAddCreditCardPresenter and throws ClassCastException
         * otherwise.
         */
        fun presenterOf(activity: AccountAddCreditCardActivity) =
            activity.presenter as AccountAddCreditCardPresenter
    }

    /**
     * Inflated on first access, which happens in onCreate through setContentView; NONE skips
     * synchronisation, so the binding should only be touched from the main thread.
     */
    private val binding: AccountAddCreditCardBinding by lazy(LazyThreadSafetyMode.NONE) {
        AccountAddCreditCardBinding.inflate(layoutInflater)
    }

    override fun initialisePresenter(): AccountAddCreditCardPresenter {
        // Wires the presenter to the app-wide services; the AddCreditCardPresenterImpl instance
        // fills the model slot of the base presenter.
        return AccountAddCreditCardPresenterImpl(
            this,
            AddCreditCardPresenterImpl(),
            Indigo.appServices.accountManager,
            Indigo.appServices.managerProvider,
            Indigo.appServices.accountApi,
            Indigo.appServices.appPreferences
        )
    }

    override fun callSetupPresenter() {
        setupPresenter(this, tag, AccountAddCreditCardPresenter.tag)
    }
    /**
     * Finishes without setting a result, so unless setResultOk ran first the launching screen
     * receives the default RESULT_CANCELED.
     */
    override fun navigateBack() {
        finish()
    }

    override fun onCardFormFailure(errorCode: Int) {
        presenterOf(this).onCreditCardFormFailed(errorCode)
    }

    override fun onCardFormSuccess(creditCard: LazAccountCardModel) {
        presenterOf(this).onCreditCardFormSuccess(creditCard)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        setupCreditCardForm()
    }

    /**
     * Marks the add as successful for the launching screen; the presenter calls this right before
     * navigateBack.
     */
    override fun setResultOk() =
        setResult(Activity.RESULT_OK)
    override fun showCreditCardAdded() {
        val snackBar = Snackbar.make(binding.contentLayout, R.string.credit_card_added, Snackbar.LENGTH_SHORT)
        // onDismissed fires for every kind of dismissal, whether timeout, swipe or replacement, so
        // the presenter decides there whether to close the screen.
        snackBar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(snackbar: Snackbar?, event: Int) {
                super.onDismissed(snackbar, event)
                presenterOf(this@AccountAddCreditCardActivity).onSnackbarDismissed()
            }
        })
        snackBar.show()
    }

    /**
     * Both showErrorMessage overloads route the dialog's closing to onErrorDialogDismissed, so any
     * error closes the screen without an OK result.
     */
    override fun showErrorMessage(errorCode: Int) {
        showErrorDialog(errorCode,::onErrorDialogCancelled)
    }

    /**
     * Shows a confirmation dialog; confirming it lets the presenter set the OK result and finish
     * the screen.
     */
    override fun refreshCardForm() {
        SimpleDialog(this, getString(R.string.popup_credit_card_added),
            callback = {presenterOf(this).onDialogConfirmed()}
        ).show()
    }

    override fun showErrorMessage(message: String) {
        showErrorDialog(message, ::onMessageDialogDismissed)
    }

    //region private methods

    private fun onBackButtonClicked(view: View) {
        navigateBack()
    }

    private fun onErrorDialogCancelled(di: DialogInterface) {
        presenterOf(this).onErrorDialogDismissed()
    }

    private fun onMessageDialogDismissed(di: DialogInterface) {
        presenterOf(this).onErrorDialogDismissed()
    }

    //endregion


    //region private methods

    private fun createCreditCardForm(paymentServiceProvider: PaymentServiceProvider) {

        // The activity is passed as both of the first two arguments, serving as the context and as
        // the CardFormListener whose onCardFormSuccess and onCardFormFailure forward to the
        // presenter.
        val cardView = paymentServiceProvider.createCardFormView(
            this,
            this,
            PaymentServiceProvider.CreditCardFlow.ACCOUNT
        )

        binding.cardFormContainer.addView(cardView)
    }

    private fun setupCreditCardForm() =
        createCreditCardForm(Indigo.appServices.psp)

    private fun setupToolbar() {
        binding.toolbar.apply {
            setToolbarTitle(resources.getString(R.string.add_credit_card_title))
            setBackButtonVisibility(true)
            setOnBackButtonClickListener { onBackButtonClicked(it) }
        }
    }

    //endregion

}
