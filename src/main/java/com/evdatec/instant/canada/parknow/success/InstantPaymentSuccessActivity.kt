/*
 * Shows the screen after an instant payment, using BaseActivity's presenter setup:
 * initialisePresenter builds a model that reads the app id from the app services' ManagerProvider,
 * and callSetupPresenter registers the presenter under both tags. The action button goes through
 * the presenter, which calls openGooglePlay back with the package name. Back presses are handed to
 * the presenter as well.
 */
package com.evdatec.instant.canada.parknow.success

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.databinding.ConfirmDialogBinding2
import com.evdatec.Indigo
import com.evdatec.ui.base.BaseActivity

class InstantPaymentSuccessActivity : BaseActivity(), InstantPaymentSuccessContract.View {

    companion object {
        private val TAG = InstantPaymentSuccessActivity::class.java.simpleName
        fun getIntent(context: Context): Intent {
            val intent = Intent(context, InstantPaymentSuccessActivity::class.java)
            // Together these flags clear any existing task, so this screen becomes the root of a
            // new task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            return intent
        }
    }

    /**
     * Inflated on first access in onCreate; the NONE mode skips locking, as the binding is used on
     * the main thread.
     */
    private val binding: ConfirmDialogBinding2 by lazy(LazyThreadSafetyMode.NONE) {
        ConfirmDialogBinding2.inflate(layoutInflater)
    }

    /**
     * Narrows the base presenter type; it is null until setup has run.
     */
    override fun getPresenter() = super.getPresenter() as InstantPaymentSuccessContract.ViewPresenterActions?

    override fun initialisePresenter(): InstantPaymentSuccessContract.ViewPresenterActions {
        val model = InstantPaymentSuccessModel(Indigo.getAppServices().managerProvider)
        return InstantPaymentSuccessPresenter(this, model)
    }

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, InstantPaymentSuccessContract.ViewPresenterActions.TAG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupListeners()
    }

    private fun setupListeners() {
        binding.actionButton.setOnClickListener {
            presenter?.onDownloadAppClicked()
        }
    }

    override fun openGooglePlay(packageName: String) {
        try {
            // Tries the store app's market URI first and falls back to the web page when no
            // activity can handle it.
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")))
        } catch (activityNotFoundException: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    override fun onBackPressed() {
        // super is not called, so the default back handling runs only if the presenter triggers
        // it.
        presenter?.onBackPressed()
    }

}
