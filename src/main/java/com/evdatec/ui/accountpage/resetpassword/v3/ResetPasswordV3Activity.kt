/*
 * Shows the password reset page in a web view instead of a native form. The activity builds its
 * presenter with a model, the account manager and the manager provider. On resume the presenter
 * supplies the URL, which is loaded into the web view. The toolbar back button goes through the
 * presenter to showCodeSent, which finishes the activity.
 */
package com.evdatec.ui.accountpage.resetpassword.v3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import databinding.ActivityResetPasswordV3Binding
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.ui.base.BaseActivity

class ResetPasswordV3Activity : BaseActivity(), ResetPasswordV3View {

    private val binding: ActivityResetPasswordV3Binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityResetPasswordV3Binding.inflate(layoutInflater)
    }

    companion object {
        private val TAG = ResetPasswordV3Activity::class.java.simpleName

        fun createIntent(context: Context): Intent {
            return Intent(context, ResetPasswordV3Activity::class.java)
        }
    }

    override fun initialisePresenter(): ResetPasswordV3Presenter2 {
        return ResetPasswordV3PresenterImpl(
            this,
            ResetPasswordV3ModelImpl(),
            Indigo.appServices.accountManager,
            Indigo.appServices.managerProvider
        )
    }

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, ResetPasswordV3PresenterImpl.getTag())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
    }

    /**
     * Called from the presenter's onResume, so the page is loaded again each time the screen
     * resumes.
     */
    override fun showResetLink(url: String) {
        binding.webView.loadUrl(url)
    }

    override fun showCodeSent() {
        finish()
    }

    private fun setupToolbar() {
        binding.toolbar.setToolbarTitle(getString(R.string.ds_password_reset))
        binding.toolbar.setBackButtonVisibility(true)
        binding.toolbar.setOnBackButtonClickListener { (presenter as ResetPasswordV3Presenter2).onBackClicked() }
    }

}
