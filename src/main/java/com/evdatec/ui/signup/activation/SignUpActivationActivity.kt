/*
 * Activation notice screen for a new account. Its presenter fills the message text with the
 * session email through showActivationMessage. The login button opens the login screen.
 */
package com.evdatec.ui.signup.activation

import android.os.Bundle
import android.view.View
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.login.LoginActivity
import databinding.SignUpActivationBinding

class SignUpActivationActivity : BaseActivity(), ActivationView {

    private val binding: SignUpActivationBinding
            by lazy(LazyThreadSafetyMode.NONE) { SignUpActivationBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        setupListeners()
    }

    override fun showActivationMessage(email: String) {
        // The string resource is used as a format pattern, with the email as its argument.
        val text = String.format(getString(R.string.DIGO_08_SUBT_Account_activation), email)
        binding.messageText.text = text
    }

    override fun callSetupPresenter() {
        // Keys the presenter setup by this activity's TAG and the presenter class's tag.
        setupPresenter(this, TAG, SignUpActivationPresenterImpl.getTag())
    }

    override fun initialisePresenter(): SignUpActivationPresenter {
        val activationModel = ActivationModelImpl(Indigo.getAppServices().accountManager)
        return SignUpActivationPresenterImpl(this, activationModel)
    }

    private fun setupListeners() {
        binding.loginButton.setOnClickListener { view: View -> onLoginClicked(view) }
    }

    private fun setupToolbar() {
        binding.toolbar.setToolbarTitle(getString(R.string.DIGO_08_TTL_New_Account))
    }

    private fun onLoginClicked(view: View?) {
        navigateToLogin()
    }

    private fun navigateToLogin() {
        val loginIntent = LoginActivity.createIntent(this, false, true)
        // Unlike the verification screen, this activity does not call finish after starting login.
        startActivity(loginIntent)
    }

    companion object {
        private val TAG = SignUpActivationActivity::class.java.simpleName
    }
}
