/*
 * Hosts the vehicle sign-up form and forwards user actions to a VehiclePresenter built from app
 * services. The six text fields are read into a Vehicle on every text change and on submit. One
 * activity-result launcher serves both location pickers; the request code in the returned extras
 * decides whether the result goes to the country or the state handler. onCreate sets the content,
 * then the toolbar, then calls presenter.onLoad, and only then attaches watchers and click
 * listeners.
 */
package com.evdatec.ui.signup.vehicle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.designsystem.view.edittext.SignUpInputTextField
import com.evdatec.domain.model.location.Country
import com.evdatec.ui.accountpage.accountaddvehicle.AccountAddVehicleCallback
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.signup.address.location.LocationItemListActivity
import com.evdatec.ui.signup.creditcard.SignUpCreditCardActivity
import databinding.ActivitySignUpVehicleBinding
import vehicle.Vehicle

class SignUpVehicleActivity : BaseActivity(), VehicleFormView {

    /**
     * NONE skips synchronization, so the binding must be touched from one thread only, here the
     * main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivitySignUpVehicleBinding.inflate(layoutInflater)
    }

    companion object Launcher {
        /**
         * Passed to setupPresenter together with the presenter's own tag.
         */
        private val TAG = SignUpVehicleActivity::class.java.simpleName

        /**
         * The intent carries no extras, so isPurchaseFlow is false unless the caller adds the
         * extra.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, SignUpVehicleActivity::class.java)
        }
    }

    /**
     * Watchers are attached after presenter.onLoad, so field text the presenter sets synchronously
     * during load does not reach onFieldChanged.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        presenter.onLoad()
        setupFieldWatchers()
        setupButtons()
    }

    /**
     * Builds a new Vehicle from the current field texts on every call; nothing is cached.
     */
    private fun readVehicle() = Vehicle(
        make = binding.signUpMakeField.text,
        model = binding.signUpModelField.text,
        color = binding.signUpColorField.text,
        licensePlate = binding.signUpLicenceField.text,
        state = stateText,
        country = countryText
    )

    private val stateText: String
        get() {
            return binding.signUpVehicleStateField.text
        }

    private val countryText: String
        get() {
            return binding.signUpVehicleCountryField.text
        }

    /**
     * Read from the launching intent on each access; it defaults to false when the extra is
     * absent.
     */
    private val isPurchaseFlow: Boolean
        get() {
            return intent.getBooleanExtra("extra_is_purchase_flow", false)
        }

    /**
     * Registered as a property initializer so it exists before the activity starts. Results are
     * ignored unless they are RESULT_OK with non-null extras. A missing request code reads as 0
     * and matches neither branch.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val resultData = it.data?.extras

        if (it.resultCode == Activity.RESULT_OK && resultData != null) {
            // 881: country picker, 883: state picker
            when (resultData.getInt("extra_request_code")) {
                881 -> resultData.applyCountryResult()
                883 -> resultData.applyStateResult()
            }
        }
    }

    /**
     * The country may be null and is passed on unchanged; the presenter's parameter accepts null.
     */
    private fun Bundle.applyCountryResult() {
        val selectedCountry = getSelectedCountry()

        presenter.onCountrySelected(selectedCountry)
    }

    /**
     * API 33 and above use the typed getSerializable. Older versions use the untyped call with a
     * safe cast, which yields null on a missing key or a different type.
     */
    private fun Bundle.getSelectedCountry(): Country? {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            getCountryLegacy()
        } else {
            getCountryNew()
        }
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun Bundle.getCountryNew(): Country? {
        return getSerializable("bundle_extra_selected_country", Country::class.java)
    }

    private fun Bundle.getCountryLegacy(): Country? {
        return getSerializable("bundle_extra_selected_country") as? Country
    }

    /**
     * A missing state code becomes an empty string, so the presenter always receives a non-null
     * value.
     */
    private fun Bundle.applyStateResult() {
        val selectedState = getString("bundle_extra_selected_state_code").orEmpty()

        presenter.onStateSelected(selectedState)
    }

    /**
     * Each model dependency is taken from Indigo.getAppServices(), and the activity itself is
     * passed as the view.
     */
    override fun initialisePresenter(): VehiclePresenter {
        val model = VehicleSignupModel(
            Indigo.getAppServices().accountManager,
            Indigo.getAppServices().accountApi,
            Indigo.getAppServices().managerProvider,
            Indigo.getAppServices().analytics,
            Indigo.getAppServices().appPreferences
        )
        return VehiclePresenterImpl(this, model)
    }

    /**
     * The cast is safe only because initialisePresenter returns a VehiclePresenterImpl.
     */
    override fun getPresenter() = super.getPresenter() as VehiclePresenter

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, VehiclePresenter.getTag())
    }

    /**
     * The back button routes through onBackPressed, so it behaves like the system back.
     */
    private fun setupToolbar() {
        binding.toolbar.apply {
            setBackButtonVisibility(true)
            setOnBackButtonClickListener {
                onBackPressed()
            }
            setToolbarTitle(getString(R.string.add_new_vehicle))
        }
    }

    /**
     * Launches the picker with code 883 and the current country as detail. By the routing in
     * resultLauncher, its result goes to applyStateResult.
     */
    override fun showCountry(country: Country) {
        val selectCountryIntent = LocationItemListActivity.createIntent(
            context = this@SignUpVehicleActivity,
            requestCode = 883,
            detail = country
        )

        resultLauncher.launch(selectCountryIntent)
    }

    /**
     * Applies all six error values at once; each field receives its own entry from the callback
     * object.
     */
    override fun setAddVehicleListener(inputErrorState: AccountAddVehicleCallback) {
        binding.signUpMakeField.setError(inputErrorState.makeError)
        binding.signUpModelField.setError(inputErrorState.modelError)
        binding.signUpColorField.setError(inputErrorState.colorError)
        binding.signUpLicenceField.setError(inputErrorState.licenceError)
        binding.signUpVehicleStateField.setError(inputErrorState.stateError)
        binding.signUpVehicleCountryField.setError(inputErrorState.countryError)
    }

    override fun showVehicleForm() {
        binding.loadingOverlay.isVisible = false
    }

    /**
     * Launches the picker with code 881 and no detail, so its result goes to applyCountryResult.
     */
    override fun hideVehicleForm() {
        val selectCountryIntent = LocationItemListActivity.createIntent(
            context = this@SignUpVehicleActivity,
            requestCode = 881
        )

        resultLauncher.launch(selectCountryIntent)
    }

    /**
     * The cancel button is enabled exactly when registration is required.
     */
    override fun setRegistrationRequired(isRequired: Boolean) {
        binding.cancelButton.isEnabled = isRequired
    }

    override fun openCountryPicker() {
        binding.countryHint.isVisible = false
    }

    /**
     * Resolves the resource to text, then writes it through showPlateNumber, which fills the state
     * field.
     */
    override fun showVehicleType(@StringRes typeRes: Int) {
        val typeString = getString(typeRes)
        showPlateNumber(typeString)
    }

    /**
     * Inputs are disabled while the six fields are written, then all six are re-enabled, even any
     * that were disabled before.
     */
    override fun showVehicleCategory(vehicle: Vehicle) {
        binding.apply {
            setFieldsEnabled(false)

            signUpLicenceField.text = vehicle.licence
            signUpMakeField.text = vehicle.make
            signUpModelField.text = vehicle.model
            signUpColorField.text = vehicle.color
            signUpVehicleStateField.text = vehicle.state
            signUpVehicleCountryField.text = vehicle.country

            setFieldsEnabled(true)
        }
    }

    /**
     * In the purchase flow the flag is forwarded together with FLAG_ACTIVITY_FORWARD_RESULT, so
     * the credit card screen's result goes to this activity's caller. This activity then finishes.
     */
    override fun clearVehicleForm() {
        val signupCreditCardIntent: Intent =
            SignUpCreditCardActivity.createIntent(this@SignUpVehicleActivity).apply {
                if (isPurchaseFlow) {
                    putExtra("extra_is_purchase_flow", isPurchaseFlow)
                    addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                }
            }
        startActivity(signupCreditCardIntent)
        if (isPurchaseFlow) finish()
    }

    /**
     * Writes into the state field with input switched off and back on, then refreshes the field.
     */
    override fun showPlateNumber(name: String) {
        binding.signUpVehicleStateField.apply {
            setInputEnabled(false)
            text = name
            setInputEnabled(true)
            refresh()
        }
    }

    override fun setSubmitButtonState(buttonState: ButtonState) {
        binding.submitButton.setButtonState(buttonState)
    }

    /**
     * Writes the resource text into the country field, using the same disable, write, re-enable
     * and refresh steps as showPlateNumber.
     */
    override fun showColorError(messageResId: Int) {
        binding.signUpVehicleCountryField.apply {
            setInputEnabled(false)
            setText(messageResId)
            setInputEnabled(true)
            refresh()
        }
    }

    /**
     * A one-button dialog whose OK only dismisses it; no presenter callback follows.
     */
    override fun showYearError(messageResId: Int) {
        AlertDialog.Builder(this@SignUpVehicleActivity)
            .setMessage(messageResId)
            .setPositiveButton(R.string.button_ok_capitalized) { dialogInt, _ ->
                dialogInt.dismiss()
            }
            .create()
            .show()
    }

    private fun setFieldsEnabled(isEnabled: Boolean) {
        binding.apply {
            signUpLicenceField.setInputEnabled(isEnabled)
            signUpMakeField.setInputEnabled(isEnabled)
            signUpModelField.setInputEnabled(isEnabled)
            signUpColorField.setInputEnabled(isEnabled)
            signUpVehicleStateField.setInputEnabled(isEnabled)
            signUpVehicleCountryField.setInputEnabled(isEnabled)
        }
    }

    /**
     * Each field gets its own watcher instance, so that watcher refreshes the field that changed.
     */
    private fun setupFieldWatchers() {
        binding.apply {
            signUpLicenceField.addTextChangedListener(FieldTextWatcher(signUpLicenceField))
            signUpMakeField.addTextChangedListener(FieldTextWatcher(signUpMakeField))
            signUpModelField.addTextChangedListener(FieldTextWatcher(signUpModelField))
            signUpColorField.addTextChangedListener(FieldTextWatcher(signUpColorField))
            signUpVehicleStateField.addTextChangedListener(FieldTextWatcher(signUpVehicleStateField))
            signUpVehicleCountryField.addTextChangedListener(FieldTextWatcher(signUpVehicleCountryField))
        }
    }

    private fun setupButtons() {
        binding.apply {
            submitButton.setOnButtonClickListener {
                presenter.onSubmitVehicle(readVehicle())
            }
            setupStateClick()
            setupCountryClick()
            cancelButton.setOnButtonClickListener {
                presenter.onCancel()
            }
        }
    }

    /**
     * With focus turned off the text cannot be typed, and a tap goes to the presenter instead. If
     * editText is null, no listener is set.
     */
    private fun setupCountryClick() {
        binding.signUpVehicleCountryField.editText?.apply {
            isFocusable = false
            isClickable = true
            setOnClickListener {
                presenter.onCountryClick()
            }
        }
    }

    /**
     * Same setup as the country field, but taps reach onStateClick.
     */
    private fun setupStateClick() {
        binding.signUpVehicleStateField.editText?.apply {
            isFocusable = false
            isClickable = true
            setOnClickListener {
                presenter.onStateClick()
            }
        }
    }

    /**
     * On every change the field is refreshed and the whole Vehicle, all six fields, is sent to the
     * presenter.
     */
    private inner class FieldTextWatcher(private val field: SignUpInputTextField) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            field.refresh()
            presenter.onFieldChanged(readVehicle())
        }

        override fun afterTextChanged(s: Editable) {}
    }
}
