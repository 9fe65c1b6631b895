/*
 * Screen that ends sign-up by sending the user to login. The Continue button calls the presenter's
 * onContinue, which calls back openLoginPage on this activity.
 */
package com.evdatec.ui.signup.accountverification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evdatec.R
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.login.LoginActivity
import databinding.AccountVerificationBinding

class AccountVerificationActivity : BaseActivity(), AccountVerificationView {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, AccountVerificationActivity::class.java)
        }
    }

    /**
     * Inflated on first access in onCreate; the unsynchronized lazy assumes only the main thread
     * touches it.
     */
    private val binding: AccountVerificationBinding by lazy(LazyThreadSafetyMode.NONE) {
        AccountVerificationBinding.inflate(layoutInflater)
    }

    private fun setupListeners() {
        // The cast relies on initialisePresenter having returned an AccountVerificationPresenter2.
        binding.continueButton.setOnButtonClickListener {
            (presenter as AccountVerificationPresenter2).onContinue()
        }
    }

    private fun setupToolbar() {
        binding.toolbar.setBackButtonVisibility(false)
        binding.toolbar.setToolbarTitle(getString(R.string.DIGO_14_TTL_Account_Verification))
    }

    override fun initialisePresenter(): AccountVerificationPresenter2 {
        return AccountVerificationPresenterImpl(this, AccountVerificationModelImpl())
    }

    /**
     * Passes this activity and the simple class names of the activity and the presenter type to
     * the base class's setup.
     */
    override fun callSetupPresenter() {
        setupPresenter(
            this,
            AccountVerificationActivity::class.java.simpleName,
            AccountVerificationPresenter2::class.java.simpleName
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        setupToolbar()
        setupListeners()
    }

    override fun openLoginPage() {
        val intent = LoginActivity.createIntent(this)
        // CLEAR_TASK together with NEW_TASK empties the current task, so login becomes the only
        // screen and back cannot return here.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        startActivity(intent)
        finish()
    }
}
