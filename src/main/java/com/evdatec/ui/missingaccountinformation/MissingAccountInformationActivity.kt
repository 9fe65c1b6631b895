/*
 * A screen that asks the user for missing account details, namely a document and a phone number,
 * and passes them to a presenter. `onCreate` sets the layout, wires the buttons, then gives the
 * presenter the launcher flag from the intent. The presenter drives the screen through the view
 * callbacks, which toggle field visibility, show errors and loading, and navigate. Back presses
 * are ignored, so the screen closes only through `navigateBack` or `showCompletionDialog`.
 */
package com.evdatec.ui.missingaccountinformation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.evdatec.Indigo
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.mainpage.MainActivity
import com.evdatec.ui.missingaccountinformation.field.FieldData
import app.databinding.DocumentInfoBinding

class MissingAccountInformationActivity :
    BaseActivity(),
    MissingAccountInfoView {

    companion object Launcher {
        private val TAG = MissingAccountInformationActivity::class.java.simpleName

        private const val EXTRA_IS_FROM_LAUNCHER = "EXTRA_IS_FROM_LAUNCHER"

        fun createIntent(
            context: Context,
            isFromLauncher: Boolean = false
        ): Intent {
            return Intent(context, MissingAccountInformationActivity::class.java).apply {
                putExtra(EXTRA_IS_FROM_LAUNCHER, isFromLauncher)
            }
        }

        /**
         * Defaults to false when the extra is missing, which matches the default in
         * `createIntent`.
         */
        private fun Intent.readLauncherExtra() = getBooleanExtra(EXTRA_IS_FROM_LAUNCHER, false)
    }

    /**
     * No locking is used; the binding is inflated on first access, which happens in `onCreate` on
     * the main thread.
     */
    private val bindingLazy = lazy(LazyThreadSafetyMode.NONE) {
        DocumentInfoBinding.inflate(layoutInflater)
    }

    private val binding: DocumentInfoBinding by bindingLazy

    private fun bindViews() {
        binding.transparentButton.setOnButtonClickListener {
            presenter.onContinueClicked()
        }
        binding.primaryButton.setOnButtonClickListener {
            // Only visible fields are submitted, document first and then phone, so hidden fields
            // never reach the presenter.
            presenter.submitFields(
                ArrayList<FieldData>().also { fields ->
                    if (binding.documentField.isVisible) {
                        // The `!!` throws if a visible document field returns no data.
                        fields.add(binding.documentField.getFieldData()!!)
                    }
                    if (binding.inputField.isVisible) {
                        fields.add(FieldData("phone", binding.inputField.text))
                    }
                }
            )
        }
        binding.inputField.setupInput()
        binding.documentField.setupDocument()
    }

    /**
     * The cast throws if the base class holds a presenter of another type.
     */
    override fun getPresenter() = super.getPresenter() as MissingAccountInformationPresenter

    override fun initialisePresenter(): MissingAccountInformationPresenter {
        val appServices = Indigo.getAppServices()
        // The view model gets the app-wide services and the cookie manager; the activity itself is
        // the view.
        return MissingAccountPresenter(
            MissingAccountInfoViewModel(
                appServices.accountManager,
                appServices.tokenHolder,
                appServices.managerProvider,
                appServices.accountApi,
                appServices.realmStorage,
                appServices.reservationScreen,
                appServices.appPreferences,
                Indigo.getInstance().cookieManager,
                appServices.ongoingSessionManager()
            ),
            this
        )
    }

    override fun showSuccessMessage(resId: Int) {
        // Reports the message as the document field's invalid state rather than as a separate
        // notice.
        binding.documentField.setDocumentFieldInvalid(resId)
    }

    override fun hideSubmitButton() {
        // Reveals the document field; the button visibility is not touched here.
        binding.documentField.isVisible = true
    }

    override fun showSubmitButton() {
        // Reveals the phone input together with its secondary text.
        binding.inputField.isVisible = true
        binding.secondaryText.isVisible = true
    }

    override fun showStepIndex(resId: Int) {
        // Shows the given resource as the phone input's error.
        binding.inputField.setErrorResId(resId)
    }

    override fun showSkipButton() {
        // Hides the phone input and its secondary text together.
        binding.inputField.isGone = true
        binding.secondaryText.isGone = true
    }

    override fun onBackPressed() {
        // Leave empty to prevent back button
    }

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, MissingAccountInformationPresenter.tag)
    }

    override fun hideLoading() {
        // The loading indicator is the `group` view, so loading just toggles its visibility.
        binding.group.isGone = true
    }

    override fun showCompletionDialog() {
        val intent = MainActivity.createIntent(this).apply {
            // Clearing the task makes the main screen the new root, so Back cannot return here.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(intent)
        finish()
    }

    override fun navigateBack() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        bindViews()
        // Runs after `bindViews`, so any visibility changes the presenter makes apply to wired
        // views.
        presenter.handleIntent(intent.readLauncherExtra())
    }

    override fun navigateToLogin() {
        // Only hides the document field; no navigation happens here.
        binding.documentField.isGone = true
    }

    override fun showErrorMessage(messageRes: Int) {
        showErrorDialog(messageRes)
    }

    override fun showLoading() {
        binding.group.isVisible = true
    }

    override fun showErrorMessage(message: String?) {
        showErrorDialog(message)
    }
}
