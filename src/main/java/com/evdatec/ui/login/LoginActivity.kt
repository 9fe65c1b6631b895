package com.evdatec.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import biometric.BiometricAuthStorage
import biometric.BiometricAuthenticationFactory
import biometric.DeviceBiometrics
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.ui.accountpage.resetpassword.v3.ResetPasswordV3Activity
import com.evdatec.ui.missingaccountinformation.MissingAccountInformationActivity
import com.evdatec.ui.base.BaseActivity
import storage.RealmStorage
import utils.NetworkUtils.KeyboardUtils

/**
 * Signs the user in with e-mail and password (or a biometric), then returns to the screen that
 * asked for it.
 */
class LoginActivity : BaseActivity(), LoginView {

    private val loginPresenter: LoginPresenter2
        get() = presenter as LoginPresenter2

    private lateinit var emailField: EditText
    private lateinit var passwordField: EditText
    private lateinit var loginButton: Button
    private lateinit var progress: ProgressBar
    private lateinit var errorText: TextView
    private lateinit var forgotPassword: TextView
    private lateinit var biometricButton: Button

    override fun initialisePresenter(): LoginPresenter2 = Indigo.appServices.run {
        LoginPresenter3(
            this@LoginActivity,
            object : LoginPresenter() {},
            accountApi,
            accountManager,
            tokenHolder,
            analytics,
            appPreferences,
            managerProvider,
            BiometricAuthStorage(this@LoginActivity),
            DeviceBiometrics(this@LoginActivity),
            BiometricAuthenticationFactory.create(this@LoginActivity),
            RealmStorage(),
            reservationScreen,
            appPreferences,
            Indigo.getInstance().cookieJar,
            Indigo.appServices.ongoingSessionManager(),
            showAccountPrompt = false,
            checkEmailMatch = false,
            clearSessionOnResume = false,
        )
    }

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, LoginPresenter2.getTag())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        emailField = findViewById(R.id.login_email)
        passwordField = findViewById(R.id.login_password)
        loginButton = findViewById(R.id.login_button)
        progress = findViewById(R.id.login_progress)
        errorText = findViewById(R.id.login_error)
        forgotPassword = findViewById(R.id.login_forgot_password)
        biometricButton = findViewById(R.id.login_biometric)

        loginButton.setOnClickListener {
            errorText.visibility = View.GONE
            loginPresenter.onLogin(emailField.text.toString(), passwordField.text.toString())
        }
        forgotPassword.setOnClickListener { startActivity(ResetPasswordV3Activity.createIntent(this)) }
        biometricButton.setOnClickListener { loginPresenter.onForgotPasswordRequested() }
        findViewById<View>(R.id.login_help).setOnClickListener { loginPresenter.onSecondaryActionRequested() }
    }

    override fun clearPassword() {
        passwordField.setText("")
    }

    override fun close() {
        finish()
    }

    /** The presenter's route for an account that lacks what the region requires. */
    override fun hideBiometricPrompt() {
        startActivity(MissingAccountInformationActivity.createIntent(this))
        finishSignedIn()
    }

    override fun navigateToHome() = finishSignedIn()

    override fun showBiometricPrompt() {
        biometricButton.visibility = View.VISIBLE
    }

    override fun showEmailError(errorMessageRes: String) {
        KeyboardUtils.openUrl(this, errorMessageRes)
    }

    override fun showErrorMessage(message: Int) = showErrorMessage(getString(message))

    override fun showErrorMessage(message: String) {
        errorText.text = message
        errorText.visibility = View.VISIBLE
    }

    override fun showForgotPassword() {
        forgotPassword.visibility = View.VISIBLE
    }

    override fun showLoginButton(state: ButtonState) {
        loginButton.isEnabled = state.isEnabled
        progress.visibility = if (state.isLoading) View.VISIBLE else View.GONE
    }

    override fun showMaintenance() = finishSignedIn()

    override fun showSignUp() = finishSignedIn()

    override fun showSocialLogin() = finishSignedIn()

    override fun showTermsDialog() = finishSignedIn()

    override fun showUsername(username: String) {
        emailField.setText(username)
    }

    private fun finishSignedIn() {
        setResult(Activity.RESULT_OK, Intent().putExtras(intent))
        finish()
    }

    companion object {
        private val TAG = LoginActivity::class.java.simpleName

        fun createIntent(context: Context): Intent = Intent(context, LoginActivity::class.java)

        /** This login screen has no guest-parking link, so the flag changes nothing. */
        @Suppress("UNUSED_PARAMETER")
        fun newIntent(context: Context, showGuestParkingLink: Boolean): Intent = createIntent(context)

        /**
         * The Scan ticket tab asks for a login that returns to it; this login screen always returns
         * to the screen that opened it, so the flags change nothing.
         */
        @Suppress("UNUSED_PARAMETER")
        fun createIntent(from: Context, isLogin: Boolean, isExit: Boolean): Intent = createIntent(from)

        /** The promo code screen asks for a login that returns to it, as every login here does. */
        @Suppress("UNUSED_PARAMETER")
        fun createIntent(context: Context, redirectOnCreate: Boolean): Intent = createIntent(context)

        /** The pass products screen asks for a login that says, on return, whether it was for a waiting list. */
        @Suppress("UNUSED_PARAMETER")
        fun createIntentWithDefaults(context: Context, showGuestParkingLink: Boolean, isAddWaitingFlow: Boolean, returnResult: Boolean): Intent =
            createIntent(context).putExtra("extra_is_add_wait_list_flow", isAddWaitingFlow)

        /** The sign-up asks for a login with these options; this login screen has one layout for all. */
        @Suppress("UNUSED_PARAMETER")
        fun createIntent(context: Context, etEmailVisible: Boolean, magicLinkVisible: Boolean, redirectToPurchase: Boolean): Intent =
            createIntent(context)

        /** The pass preview asks for a login that returns to it, as every login here does. */
        @Suppress("UNUSED_PARAMETER")
        fun newIntent(context: Context, showGuestParkingLink: Boolean, isAddWaitingFlow: Boolean, redirectOnCreate: Boolean, returnResult: Boolean): Intent =
            createIntent(context)
    }
}
