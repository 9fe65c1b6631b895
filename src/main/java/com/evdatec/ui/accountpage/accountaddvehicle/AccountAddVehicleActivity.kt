/*
 * Runs the add-vehicle form, whose six fields are read into one Vehicle snapshot that goes to the
 * presenter on every edit and again when save is tapped. The state and country fields take no
 * typing. Tapping them asks the presenter, which calls back showCountryPicker or showCountry to
 * open LocationItemListActivity through one of two result launchers. The chosen value comes back
 * through handleCountryExtras or handleStateExtras and goes on to the presenter. The presenter
 * drives the screen back through the AddVehicleScreen methods, and field text it sets is written
 * with the field's text-watcher toggle switched off.
 */
package com.evdatec.ui.accountpage.accountaddvehicle

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.snackbar.Snackbar
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.designsystem.view.edittext.SignUpInputTextField
import com.evdatec.domain.model.location.Country
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.dialog.SimpleDialog
import com.evdatec.ui.signup.address.location.LocationItemListActivity
import databinding.AccountAddVehicleBinding
import utils.NetworkUtils.KeyboardUtils
import vehicle.Vehicle

class AccountAddVehicleActivity : BaseActivity(), AddVehicleScreen {
    companion object {
        private val TAG = AccountAddVehicleActivity::class.java.simpleName
    }

    /**
     * Built on first access, which onCreate makes through setContentView; only the main thread
     * reads it, so no locking mode is needed.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        AccountAddVehicleBinding.inflate(layoutInflater)
    }

    /**
     * Launchers are registered as fields because the activity-result API requires registration
     * before the activity is started. Cancelled picks and results without extras are dropped
     * without telling the presenter.
     */
    private val stateResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.extras?.let(::handleStateExtras)
            }
        }

    private val countryResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.extras?.let(::handleCountryExtras)
            }
        }

    /**
     * Narrows the base presenter to AccountAddVehiclePresenter, the type initialisePresenter
     * declares it returns.
     */
    override fun getPresenter() = super.getPresenter() as AccountAddVehiclePresenter

    /**
     * Builds the model from the app-wide service provider, then hands the view and model to the
     * concrete presenter.
     */
    override fun initialisePresenter(): AccountAddVehiclePresenter {
        val provider = Indigo.getAppServices()
        val model = AccountAddVehicleModel(
            provider.accountManager(), provider.accountApi(), provider.configManager(), provider.preferenceStorage()
        )
        return AccountAddVehiclePresenter2(this, model)
    }

    override fun callSetupPresenter() {
        // Passes this activity's tag together with the presenter's tag from
        // AccountAddVehiclePresenter.getTag.
        setupPresenter(this, TAG, AccountAddVehiclePresenter.getTag())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setupToolbar()
        // Watchers are attached before the picker taps are wired, so every later change to any
        // field, typed or set, reaches the presenter.
        setupInputWatchers()
        setupSaveButton()
        setupStatePicker()
        setupCountryPicker()
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            setToolbarTitle(resources.getString(R.string.add_vehicle_title))
            setBackButtonVisibility(true)
            setOnBackButtonClickListener {
                presenter.onBackClicked()
            }
        }
    }

    private fun setupInputWatchers() {
        binding.addVehicleMakeField.addTextChangedListener(FieldTextWatcher(binding.addVehicleMakeField))
        binding.addVehicleModelField.addTextChangedListener(FieldTextWatcher(binding.addVehicleModelField))
        binding.addVehicleColourField.addTextChangedListener(FieldTextWatcher(binding.addVehicleColourField))
        binding.addVehicleLicensePlateField.addTextChangedListener(FieldTextWatcher(binding.addVehicleLicensePlateField))
        binding.addVehicleStateField.addTextChangedListener(FieldTextWatcher(binding.addVehicleStateField))
        binding.addVehicleCountryField.addTextChangedListener(FieldTextWatcher(binding.addVehicleCountryField))
    }

    private fun setupSaveButton() {
        binding.saveButton.setOnButtonClickListener {
            presenter.onSaveClicked(collectVehicleInput())
        }
    }

    private fun setupStatePicker() {
        // The field is made non-focusable so no keyboard opens and a tap goes to the presenter. If
        // getEditText returns null, the field gets no picker wiring.
        binding.addVehicleStateField.getEditText()?.apply {
            isFocusable = false
            isClickable = true
            setOnClickListener { presenter.onStateFieldClicked() }
        }
    }

    private fun setupCountryPicker() {
        binding.addVehicleCountryField.getEditText()?.apply {
            isFocusable = false
            isClickable = true
            setOnClickListener { presenter.onCountryFieldClicked() }
        }
    }

    private fun handleCountryExtras(extras: Bundle) {
        val selected = readSelectedCountry(extras)
        presenter.onCountrySelected(selected)
    }

    /**
     * From API 33 the typed getSerializable is used; older versions use the untyped call with a
     * safe cast. In both cases a missing or wrongly typed extra yields null, which is passed on as
     * is.
     */
    private fun readSelectedCountry(extras: Bundle): Country? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            extras.getSerializable("bundle_extra_selected_country", Country::class.java)
        } else {
            extras.getSerializable("bundle_extra_selected_country") as? Country
        }
    }

    private fun handleStateExtras(extras: Bundle) {
        // A missing state code is sent as an empty string, never null.
        val selected = extras.getString("bundle_extra_selected_state_code").orEmpty()
        presenter.onStateCodeSelected(selected)
    }

    /**
     * The id extra is added only when non-null, so a null id still gives RESULT_OK with an empty
     * intent. This method does not finish the activity.
     */
    override fun setResultOk(vehicleId: String?) {
        val result = Intent().apply {
            vehicleId?.let { putExtra("EXTRA_ADDED_VEHICLE_ID", it) }
        }
        setResult(Activity.RESULT_OK, result)
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(this)
    }

    override fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    override fun setButtonState(buttonState: ButtonState) {
        binding.saveButton.setButtonState(buttonState)
    }

    override fun showCountry(country: Country) {
        // Uses the state launcher, so the result of this country-scoped list lands in
        // handleStateExtras, not handleCountryExtras.
        stateResultLauncher.launch(
            LocationItemListActivity.createIntent(
                this,
                883,
                country
            )
        )
    }

    override fun showCountryPicker() {
        countryResultLauncher.launch(
            LocationItemListActivity.createIntent(this, 881)
        )
    }

    /**
     * Each field receives its own entry from the error state, in the same field order
     * collectVehicleInput reads.
     */
    override fun showInputErrors(inputErrorState: AccountAddVehicleCallback) {
        binding.addVehicleMakeField.showError(inputErrorState.makeError)
        binding.addVehicleModelField.showError(inputErrorState.modelError)
        binding.addVehicleColourField.showError(inputErrorState.colourError)
        binding.addVehicleLicensePlateField.showError(inputErrorState.licencePlateError)
        binding.addVehicleStateField.showError(inputErrorState.stateError)
        binding.addVehicleCountryField.showError(inputErrorState.countryError)
    }

    override fun showErrorMessage(errorTitleRes: Int) {
        showErrorDialog(errorTitleRes)
    }

    override fun showErrorMessage(message: String) {
        showErrorDialog(message)
    }

    override fun showFormErrors() {
        binding.formErrorsView.visibility = View.GONE
    }

    override fun updateVehicleInput() {
        presenter.onVehicleInputChanged(collectVehicleInput())
    }

    override fun showSaveButton() {
        finish()
    }

    /**
     * The text is set with the watcher toggle off, then any error shown on the field is cleared.
     */
    override fun showTitleRes(titleRes: Int) {
        binding.addVehicleCountryField.apply {
            setTextWatcherEnabled(false)
            setText(titleRes)
            setTextWatcherEnabled(true)
            clearError()
        }
    }

    override fun showStateText(text: String) {
        binding.addVehicleStateField.apply {
            setTextWatcherEnabled(false)
            setText(text)
            setTextWatcherEnabled(true)
            clearError()
        }
    }

    /**
     * Resolves the resource and writes it into the state field through showStateText, so the same
     * watcher toggling and error clearing apply.
     */
    override fun showStringError(error: Int) {
        showStateText(getString(error))
    }

    override fun showPlateText(text: String?) {
        // The presenter gets the text back only once the snackbar is dismissed, whether by
        // timeout, swipe or replacement.
        Snackbar.make(binding.snackbarAnchor, R.string.add_vehicle_plate_error, Snackbar.LENGTH_SHORT)
            .addCallback(object : Snackbar.Callback() {
                override fun onDismissed(snackbar: Snackbar?, event: Int) {
                    super.onDismissed(snackbar, event)
                    presenter.onErrorDismissed(text)
                }
            })
            .show()
    }

    /**
     * The Vehicle constructor is positional, in the order make, model, colour, plate, state,
     * country; reordering these lines would swap values silently.
     */
    private fun collectVehicleInput(): Vehicle {
        return Vehicle(
            binding.addVehicleMakeField.getText(),
            binding.addVehicleModelField.getText(),
            binding.addVehicleColourField.getText(),
            binding.addVehicleLicensePlateField.getText(),
            getStateText(),
            getCountryText()
        )
    }

    private fun getStateText(): String {
        return binding.addVehicleStateField.getText()
    }

    private fun getCountryText(): String {
        return binding.addVehicleCountryField.getText()
    }

    override fun showConfirmationDialog() {
        // The lambda runs only when the user confirms; a dismissed dialog sends nothing to the
        // presenter.
        SimpleDialog(
            this,
            getString(R.string.error_boarding_booked_title)
        ) { presenter.onDeleteConfirmed() }.show()
    }

    /**
     * An inner class so it can reach the presenter and collectVehicleInput. Each field has its own
     * instance, so only the edited field's error is cleared.
     */
    private inner class FieldTextWatcher(
        private val inputField: SignUpInputTextField
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

        /**
         * Runs on every character change and sends a full snapshot of all six fields, not just the
         * changed one.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            inputField.clearError()
            presenter.onVehicleInputChanged(collectVehicleInput())
        }

        override fun afterTextChanged(s: Editable) = Unit
    }
}
