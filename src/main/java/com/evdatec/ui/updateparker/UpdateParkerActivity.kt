/*
 * Runs the form for a new or renewed parker pass: it takes the pass info from the launching
 * intent, gives it to the presenter, and sends every user action to it. These actions are text
 * edits, checkbox toggles, vehicle picks, submit, cancel and close. The presenter answers through
 * the UpdateParkerView callbacks below to fill fields, show or hide views, set errors and open
 * other screens. Every listener casts the base presenter to UpdateParkerPresenter. The concrete
 * presenter is built in initialisePresenter, and onCreate hands over the pass info before any
 * listener is bound.
 */
package com.evdatec.ui.updateparker

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.domain.model.account.UserInfo
import com.evdatec.domain.model.subscription.UpdateParkerPassInfoDomainModel
import com.evdatec.ui.accountpage.accountaddvehicle.AccountAddVehicleActivity
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.dialog.choosevehicle.ChooseVehicleDialogs
import com.evdatec.ui.login.LoginActivity
import app.databinding.ActivityUpdateParkerBinding
import app.ui.dialog.TitledDialog
import kotlin.LazyThreadSafetyMode

class UpdateParkerActivity : BaseActivity(), UpdateParkerView {

    companion object {
        private val TAG = UpdateParkerActivity::class.java.simpleName

        /**
         * The extra is read back in onCreate with getSerializableExtra under the same key, so the
         * model travels as a Serializable.
         */
        fun newIntent(
            context: Context,
            updateParkerPassInfo: UpdateParkerPassInfoDomainModel
        ): Intent {
            return Intent(context, UpdateParkerActivity::class.java).apply {
                putExtra(UPDATE_PARKER_PASS_INFO_KEY, updateParkerPassInfo)
            }
        }
    }

    /**
     * NONE skips locking; in the code shown, binding is only touched from activity callbacks and
     * view listeners on the UI thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityUpdateParkerBinding.inflate(layoutInflater) }

    /**
     * Holds only the most recent dialog so it can be dismissed before a new one opens or when the
     * presenter asks; it stays non-null after dismissal.
     */
    private var chooseVehicleDialog: TitledDialog? = null

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, UpdateParkerPresenter.tag())
    }

    /**
     * The pass info is null when the extra is missing or of another type; on the older path the
     * safe cast yields null instead of throwing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is set before the presenter gets the pass info, so callbacks such as fillForm
        // write to views already attached.
        setContentView(binding.root)
        (presenter as UpdateParkerPresenter).onPassInfoLoaded(
            // The typed getSerializableExtra overload exists only from API 33 on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(
                    UPDATE_PARKER_PASS_INFO_KEY,
                    UpdateParkerPassInfoDomainModel::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra(UPDATE_PARKER_PASS_INFO_KEY) as? UpdateParkerPassInfoDomainModel
            }
        )
        setupToolbar()
        // Runs after onPassInfoLoaded: if the presenter fills the form synchronously, those
        // setText and isChecked calls happen before any listener exists and fire no presenter
        // callbacks.
        bindListeners()
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            setClearButtonVisibility(false)
            setCloseButtonVisibility(true)
            setOnCloseButtonClickListener {
                (presenter as UpdateParkerPresenter).onCloseButtonClicked()
            }
        }
    }

    /**
     * Each text listener sends a full snapshot of all four values, so the presenter can check the
     * whole form after any single change.
     */
    private fun bindListeners() = with(binding) {
        submitButton.setOnButtonClickListener {
            (presenter as UpdateParkerPresenter).submitForm(
                firstName = firstNameField.text,
                lastName = lastNameField.text,
                emailAddress = etUpdateParkerEmailAddress.text,
                selfService = cbUpdateParkerSelfService.isChecked
            )
        }

        cancelButton.setOnButtonClickListener {
            (presenter as UpdateParkerPresenter).onCancelClicked()
        }

        // The my-details checkbox goes only to handleConsent and does not trigger onFieldsChanged.
        cbUpdateParkerMyDetails.setOnCheckedChangeListener { _, isChecked ->
            (presenter as UpdateParkerPresenter).handleConsent(isChecked)
        }

        // Toggling self-service is routed to setSelfService, not to onFieldsChanged.
        cbUpdateParkerSelfService.setOnCheckedChangeListener { _, value ->
            (presenter as UpdateParkerPresenter).setSelfService(value)
        }

        firstNameField.setOnTextChangedListener {
            (presenter as UpdateParkerPresenter).onFieldsChanged(
                firstName = firstNameField.text,
                lastName = lastNameField.text,
                emailAddress = etUpdateParkerEmailAddress.text,
                selfService = cbUpdateParkerSelfService.isChecked
            )
        }

        lastNameField.setOnTextChangedListener {
            (presenter as UpdateParkerPresenter).onFieldsChanged(
                firstName = firstNameField.text,
                lastName = lastNameField.text,
                emailAddress = etUpdateParkerEmailAddress.text,
                selfService = cbUpdateParkerSelfService.isChecked
            )
        }

        etUpdateParkerEmailAddress.setOnTextChangedListener {
            (presenter as UpdateParkerPresenter).onFieldsChanged(
                firstName = firstNameField.text,
                lastName = lastNameField.text,
                emailAddress = etUpdateParkerEmailAddress.text,
                selfService = cbUpdateParkerSelfService.isChecked
            )
        }
    }

    /**
     * The presenter drives the submit button's state; the activity does not change it on its own.
     */
    override fun setButtonState(state: ButtonState) {
        binding.submitButton.setButtonState(state)
    }

    override fun showFirstNameError() {
        binding.firstNameField.setError(R.string.parker_error_first_name)
    }

    override fun showEmailError() {
        binding.etUpdateParkerEmailAddress.setError(R.string.parker_error_email)
    }

    override fun showLastNameError() {
        binding.lastNameField.setError(R.string.parker_error_last_name)
    }

    /**
     * The account manager goes both into the interactor and straight to the presenter.
     */
    override fun initialisePresenter(): UpdateParkerPresenter {
        val presenterDependencies = Indigo.getAppComponent()
        return UpdateParkerPresenter2(
            this,
            UpdateParkerPassInteractor(
                accountManager = presenterDependencies.accountManager,
                portalService = presenterDependencies.portalService
            ),
            presenterDependencies.accountManager,
            presenterDependencies.configManager
        )
    }

    override fun showMyDetailsCheckbox() {
        binding.cbUpdateParkerMyDetails.show()
    }

    /**
     * Each text field gets both clearError and hideError; the vehicles view is cleared by passing
     * null.
     */
    override fun clearErrors() {
        binding.firstNameField.run {
            clearError()
            hideError()
        }

        binding.lastNameField.run {
            clearError()
            hideError()
        }

        binding.etUpdateParkerEmailAddress.run {
            clearError()
            hideError()
        }

        binding.vehiclesView.setError(null)
    }

    override fun showSelfServiceCheckbox() {
        binding.cbUpdateParkerSelfService.show()
    }

    override fun close() {
        finish()
    }

    override fun showVehiclesError() {
        binding.vehiclesView.setError(getString(R.string.parker_error_vehicles))
    }

    /**
     * The old dialog is dismissed first, so at most one choose-vehicle dialog shows. On OK, the
     * selection is sent and then onFieldsChanged runs with the current fields, so validation sees
     * the new vehicles.
     */
    override fun showChooseVehicleDialog(
        availableVehicles: List<ChoosablePlateItem>,
        selectedVehicles: List<ChoosablePlateItem>,
        maxSelectedItems: Int
    ) {
        dismissChooseVehicleDialog()
        chooseVehicleDialog = ChooseVehicleDialogs.factory.create(
            this,
            availableVehicles,
            selectedVehicles,
            maxSelectedItems,
            onEmpty = {
                (presenter as UpdateParkerPresenter).showEmptyState()
            },
            onOkClickListener = { selectedItems ->
                (presenter as UpdateParkerPresenter).onItemsSelected(selectedItems)
                (presenter as UpdateParkerPresenter).onFieldsChanged(
                    firstName = binding.firstNameField.text,
                    lastName = binding.lastNameField.text,
                    emailAddress = binding.etUpdateParkerEmailAddress.text,
                    selfService = binding.cbUpdateParkerSelfService.isChecked
                )
            }
        )
        chooseVehicleDialog?.show()
    }

    override fun showEmailField() {
        binding.etUpdateParkerEmailAddress.show()
    }

    /**
     * Only the names are filled; the email field is left as it is.
     */
    override fun fillUserInfo(userInfo: UserInfo) {
        binding.firstNameField.setText(userInfo.firstName)
        binding.lastNameField.setText(userInfo.lastName)
    }

    override fun showGenericError() {
        showErrorDialog(R.string.global_generic_error)
    }

    override fun setVehiclesPlates(vehiclesPlates: String) {
        binding.vehiclesView.text = vehiclesPlates
    }

    override fun openAddVehicle() {
        val intent = Intent(
            this,
            AccountAddVehicleActivity::class.java
        )
        startActivity(intent)
    }

    override fun openLoginPage() {
        startActivity(
            LoginActivity.newIntent(
                this,
                showGuestParkingLink = false
            )
        )
    }

    override fun hideMyDetailsCheckbox() {
        binding.cbUpdateParkerMyDetails.hide()
    }

    override fun hideSelfServiceCheckbox() {
        binding.cbUpdateParkerSelfService.hide()
    }

    override fun showUnavailableError() {
        showErrorDialog(
            R.string.global_generic_error_desc
        )
    }

    /**
     * Renew mode: the title is set, both checkboxes are hidden, the fields are filled, and
     * applyEditState picks the edit state. With selfService true, the email shows read-only and
     * the vehicles are tinted with no click bound here. With false, the email is hidden and
     * tapping vehicles calls loadPasses.
     */
    override fun fillForm(
        firstName: String,
        lastName: String,
        emailAddress: String,
        selfService: Boolean,
        vehiclesPlates: String
    ) {
        setToolbarTitle(R.string.parker_renew_header)
        hideMyDetailsCheckbox()
        hideSelfServiceCheckbox()
        binding.firstNameField.setText(firstName)
        binding.lastNameField.setText(lastName)
        binding.etUpdateParkerEmailAddress.setText(emailAddress)
        binding.vehiclesView.text = vehiclesPlates
        applyEditState(selfService)
    }

    private fun applyEditState(selfService: Boolean) {
        if (selfService) {
            showLockedDetails()
        } else {
            showEditableDetails()
        }
    }

    private fun showEditableDetails() {
        binding.run {
            hideEmailField()
            bindAddVehicleClick()
        }
    }

    /**
     * Both checkboxes were hidden by fillForm before this runs. The self-service box is still
     * checked and disabled here, so its state is fixed even though it stays hidden.
     */
    private fun showLockedDetails() {
        binding.run {
            hideMyDetailsCheckbox()
            showEmailField()
            cbUpdateParkerSelfService.setTextColor(
                ContextCompat.getColor(cbUpdateParkerSelfService.context, R.color.color_primary)
            )
            // If bindListeners has already run, this goes through the checked listener and calls
            // setSelfService(true).
            cbUpdateParkerSelfService.isChecked = true
            // Disabling the box after checking it keeps the user from unchecking it.
            cbUpdateParkerSelfService.isEnabled = false
            etUpdateParkerEmailAddress.setTextColor(
                ContextCompat.getColor(etUpdateParkerEmailAddress.context, R.color.color_primary)
            )
            // The email keeps the value set by fillForm but can no longer be edited.
            etUpdateParkerEmailAddress.isEditable = false
            vehiclesView.setTextColor(
                ContextCompat.getColor(vehiclesView.context, R.color.color_primary)
            )
            vehiclesView.setIconColor(
                ContextCompat.getColor(vehiclesView.context, R.color.color_primary)
            )
        }
    }

    override fun hideEmailField() {
        binding.etUpdateParkerEmailAddress.hide()
    }

    override fun dismissChooseVehicleDialog() {
        chooseVehicleDialog?.dismiss()
    }

    /**
     * New-pass mode hides the same views as the editable renew state but uses a different title
     * and fills no fields.
     */
    override fun setupEditMode() {
        setToolbarTitle(R.string.parker_new_header)
        hideMyDetailsCheckbox()
        hideSelfServiceCheckbox()
        hideEmailField()
        bindAddVehicleClick()
    }

    private fun setToolbarTitle(titleRes: Int) {
        binding.toolbar.setToolbarTitle(getString(titleRes))
    }

    /**
     * Tapping the vehicles view goes to the presenter's loadPasses rather than to a screen;
     * openAddVehicle is reached only when the presenter calls it.
     */
    private fun bindAddVehicleClick() {
        binding.vehiclesView.setOnClickToActionListener {
            (presenter as UpdateParkerPresenter).loadPasses()
        }
    }
}
