/*
 * Runs a sign-up screen where the user enters a billing address and a delivery address and submits
 * both to a BaseAddressPresenter. Every text edit and every picker result rebuilds both Address
 * objects from the fields and sends them to presenter.validateInputs, and the presenter drives the
 * screen back through the AddressFormView callbacks. Country and state fields are not typed into:
 * tapping them opens LocationItemListActivity through one shared result launcher. A request code
 * echoed in the result extras tells which field the result is for. presenter.isOptional() decides
 * whether the state comes from the picker field or from a free-text region field, both when
 * reading values and when showing errors.
 */
package com.evdatec.ui.signup.address

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.domain.model.account.Address
import com.evdatec.domain.model.location.Country
import com.evdatec.model.parcel.location.State
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.signup.address.location.LocationItemListActivity
import app.databinding.ActivitySignUpAddressBinding
import country.CountryNames
import utils.NetworkUtils.KeyboardUtils

class SignUpAddressActivity: BaseActivity(), AddressFormView {
    companion object {
        /**
         * Logging tag passed to setupPresenter together with the presenter's own tag.
         */
        private val TAG = SignUpAddressActivity::class.java.simpleName
        private const val EXTRA_IS_SUBSCRIPTION_FLOW = "extraIsSubscriptionFlow"
        private const val EXTRA_REQUEST_CODE = "extra_request_code"
        private const val EXTRA_SELECTED_COUNTRY = "bundle_extra_selected_country"
        private const val EXTRA_SELECTED_STATE_CODE = "bundle_extra_selected_state_code"
        /**
         * These four codes go to the picker at launch and are matched in handleActivityResult, so
         * they must stay distinct.
         */
        private const val ACTIVITY_RESULT_CODE_BILLING_COUNTRY = 881
        private const val ACTIVITY_RESULT_CODE_DELIVERY_COUNTRY = 882
        private const val ACTIVITY_RESULT_CODE_BILLING_STATE = 883
        private const val ACTIVITY_RESULT_CODE_DELIVERY_STATE = 884

        /**
         * The flag defaults to false and is read back only by isSubscriptionFlow when the address
         * is submitted.
         */
        fun createIntent(context: Context, isSubscriptionSignUpFlow: Boolean = false): Intent {
            return Intent(context, SignUpAddressActivity::class.java).putExtra(EXTRA_IS_SUBSCRIPTION_FLOW, isSubscriptionSignUpFlow)
        }
    }

    /**
     * Uses LazyThreadSafetyMode.NONE because the binding is only touched from the main thread; it
     * is first inflated by setContentView in onCreate.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivitySignUpAddressBinding.inflate(layoutInflater)
    }

    /**
     * Registered as a field initializer because androidx requires registerForActivityResult to be
     * called before the activity reaches STARTED. The same launcher serves all four pickers.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        this.handleActivityResult(it)
    }

    override fun getPresenter() = super.getPresenter() as BaseAddressPresenter

    /**
     * The model and the presenter both draw their dependencies from Indigo.appServices, and the
     * presenter gets this activity as its view.
     */
    override fun initialisePresenter(): BaseAddressPresenter {
        val iocContainer = Indigo.appServices
        val model = AccountAddressModel(iocContainer.accountManager(), iocContainer.accountApi(), iocContainer.analytics, iocContainer.preferenceStorage(), iocContainer.configManager())
        return AddressPresenter2(this, model, iocContainer.accountManager(), iocContainer.preferenceStorage(), iocContainer.configManager())
    }

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, BaseAddressPresenter.TAG)
    }

    /**
     * Listeners and the preselected country are set up before loadAddresses, so any address the
     * presenter then shows overwrites the preselection.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        setupViews()
        presenter.loadAddresses()
    }

    /**
     * Fills the billing fields with watchers off for the listed fields. address.state goes raw
     * into the free-text region and, resolved as a code, into the state picker field, so either
     * mode shows it. Unlike showAddressDetails, it does not trigger validation itself.
     */
    override fun showAddressPreview(address: Address) {
        with(binding) {
            setBillingFieldsEnabled(false)
            etBillingLine1.setText(address.addressLine1)
            etBillingLine2.setText(address.addressLine2)
            etBillingPostcode.setText(address.postalCode)
            etBillingCity.setText(address.city)
            etBillingRegion.setText(address.state)
            etDistrict.setText(address.district)
            etStreetNr.setText(address.streetNr)
            applyBillingState(address)
            applyBillingCountry(address.country)
            setBillingFieldsEnabled(true)
        }
    }

    /**
     * Fills the delivery fields like showAddressPreview. It then calls onValueChanged once, before
     * the watchers are turned back on, so a single validation covers the whole loaded address.
     */
    override fun showAddressDetails(address: Address) {
        with(binding) {
            setDeliveryFieldsEnabled(false)
            etDeliveryLine1.setText(address.addressLine1)
            etDeliveryLine2.setText(address.addressLine2)
            etDeliveryPostcode.setText(address.postalCode)
            etDeliveryCity.setText(address.city)
            etAddressState.setText(address.state)
            etDeliveryDistrict.setText(address.district)
            etDeliveryStreetNr.setText(address.streetNr)
            applyDeliveryState(address)
            applyDeliveryCountry(address.country)
            onValueChanged()
            setDeliveryFieldsEnabled(true)
        }
    }

    /**
     * Writes the error texts from the UI state onto the delivery fields.
     */
    override fun showCountryPicker(state: AddressSignupUiState) {
        with(binding) {
            etDeliveryLine1.setError(state.addressLine1Error)
            etDeliveryCity.setError(state.cityError)
            etDeliveryCountry.setError(state.countryError)
            etDeliveryPostcode.setError(state.postalCodeError)
            etDeliveryDistrict.setError(state.districtError)
            etDeliveryStreetNr.setError(state.streetNrError)
            // The state error goes to the same field that getDeliveryStateCode reads in each mode.
            if (presenter.isOptional()) {
                etDeliveryState.setError(state.stateError)
            } else {
                etAddressState.setError(state.stateError)
            }
        }
    }

    /**
     * Writes the error texts from the UI state onto the billing fields, choosing the state field
     * by the same isOptional rule.
     */
    override fun showLocationPicker(state: AddressSignupUiState) {
        with(binding) {
            etBillingLine1.setError(state.addressLine1Error)
            etBillingCity.setError(state.cityError)
            etBillingCountry.setError(state.countryError)
            etBillingPostcode.setError(state.postalCodeError)
            etDistrict.setError(state.districtError)
            etStreetNr.setError(state.streetNrError)
            if (presenter.isOptional()) {
                etBillingState.setError(state.stateError)
            } else {
                etBillingRegion.setError(state.stateError)
            }
        }
    }

    override fun showEmptyState() {
        with(binding) {
            etBillingRegion.visibility = View.GONE
            etAddressState.visibility = View.GONE
        }
    }

    /**
     * Shows or hides both street-number fields together.
     */
    override fun setSaveEnabled(isOptional: Boolean) {
        if(isOptional) {
            binding.etStreetNr.visibility = View.VISIBLE
            binding.etDeliveryStreetNr.visibility = View.VISIBLE
        } else {
            binding.etStreetNr.visibility = View.GONE
            binding.etDeliveryStreetNr.visibility = View.GONE
        }
    }

    /**
     * Shows or hides both district fields together.
     */
    override fun setEditable(isOptional: Boolean) {
        if(isOptional) {
            binding.etDistrict.visibility = View.VISIBLE
            binding.etDeliveryDistrict.visibility = View.VISIBLE
        } else {
            binding.etDistrict.visibility = View.GONE
            binding.etDeliveryDistrict.visibility = View.GONE
        }
    }

    /**
     * Maps the api client's country codes to Country values. Codes that Country.fromCountryCode
     * cannot resolve are dropped, and the list order decides the default country.
     */
    private fun getAvailableCountries2(): List<Country> {
        return Indigo.appServices.managerProvider.apiClient().availableCountries
            .mapNotNull { Country.fromCountryCode(it) }
    }

    private fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(this)
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            setBackButtonVisibility(true)
            // The back button asks the presenter to retry instead of finishing the screen.
            setOnBackButtonClickListener {
                presenter.onRetryRequested()
            }
            setToolbarTitle(getString(R.string.address_title))
        }
    }

    private fun setupViews() {
        setupBillingListeners()
        setupDeliveryListeners()
        setupCountryPickers()
        setupStatePickers()
        setupSameAsBillingCheckbox()
        setupContinueButton()
        preselectFirstCountry()
        binding.ivPrimary.setOnButtonClickListener {
            presenter.onNextStep()
        }
    }

    private fun setupBillingListeners() {
        // AllCaps upper-cases typed letters, so validation only ever sees an upper-case postcode.
        binding.etBillingPostcode.setFilters(arrayOf(InputFilter.AllCaps()))
        binding.etBillingLine1.setOnTextChangedListener(::onValueChanged)
        binding.etBillingLine2.setOnTextChangedListener(::onValueChanged)
        binding.etBillingPostcode.setOnTextChangedListener(::onValueChanged)
        binding.etBillingCity.setOnTextChangedListener(::onValueChanged)
        binding.etBillingRegion.setOnTextChangedListener(::onValueChanged)
        binding.etDistrict.setOnTextChangedListener(::onValueChanged)
        binding.etStreetNr.setOnTextChangedListener(::onValueChanged)
        // Tapping the container moves focus off the text inputs before the keyboard is hidden.
        binding.fragmentContainer.setOnClickListener {
            binding.fragmentContainer.requestFocus()
            hideKeyboard()
        }
    }

    private fun setupDeliveryListeners() {
        binding.etDeliveryPostcode.setFilters(arrayOf(InputFilter.AllCaps()))
        binding.etDeliveryLine1.setOnTextChangedListener(::onValueChanged)
        binding.etDeliveryLine2.setOnTextChangedListener(::onValueChanged)
        binding.etDeliveryPostcode.setOnTextChangedListener(::onValueChanged)
        binding.etDeliveryCity.setOnTextChangedListener(::onValueChanged)
        binding.etAddressState.setOnTextChangedListener(::onValueChanged)
        binding.etDeliveryDistrict.setOnTextChangedListener(::onValueChanged)
        binding.etDeliveryStreetNr.setOnTextChangedListener(::onValueChanged)
        // Same focus-and-hide behavior for the delivery section.
        binding.ivEditField.setOnClickListener {
            binding.ivEditField.requestFocus()
            hideKeyboard()
        }
    }

    private fun setupCountryPickers() {
        with(binding.etBillingCountry) {
            // The field is made non-focusable so a tap opens the picker instead of the keyboard.
            // The country pickers pass no country because they list countries.
            editText?.isFocusable = false
            editText?.isClickable = true
            editText?.setOnClickListener {
                launchLocationPicker(ACTIVITY_RESULT_CODE_BILLING_COUNTRY, null)
            }
        }

        with(binding.etDeliveryCountry) {
            editText?.isFocusable = false
            editText?.isClickable = true
            editText?.setOnClickListener {
                launchLocationPicker(ACTIVITY_RESULT_CODE_DELIVERY_COUNTRY, null)
            }
        }
    }

    private fun setupStatePickers() {
        with(binding.etBillingState.editText) {
            this?.isFocusable = false
            this?.isClickable = true
            this?.setOnClickListener {
                // Falls back to the first available country when the country field matches none.
                // The picker only opens if some country results, otherwise the tap does nothing.
                val country = getBillingCountry()
                country?.let { launchLocationPicker(ACTIVITY_RESULT_CODE_BILLING_STATE, it) }
            }
        }

        with(binding.etDeliveryState.editText) {
            this?.isFocusable = false
            this?.isClickable = true
            this?.setOnClickListener {
                val country = getDeliveryCountry()
                country?.let { launchLocationPicker(ACTIVITY_RESULT_CODE_DELIVERY_STATE, it) }
            }
        }
    }

    private fun setupSameAsBillingCheckbox() {
        binding.cbUseSameAddress.setOnCheckedChangeListener { _, isChecked ->
            presenter.onUseSameAddressChanged(isChecked)
        }
    }

    private fun setupContinueButton() {
        // Both addresses are built from the current field text at tap time. The checkbox state and
        // the intent flag go with them.
        binding.llBtnContinueSignup.setOnButtonClickListener {
            val billing = buildBillingAddress()
            val delivery = buildDeliveryAddress()
            presenter.onAddressSubmitted(
                billing,
                delivery,
                binding.cbUseSameAddress.isChecked,
                isSubscriptionFlow()
            )
            hideKeyboard()
        }
    }

    private fun launchLocationPicker(requestCode: Int, country: Country?) {
        resultLauncher.launch(LocationItemListActivity.createIntent(this,requestCode,country))
    }

    /**
     * The request code is read from the returned extras, not from the launch, so the picker must
     * echo it. If it is missing, getInt gives 0, no branch matches, but validation still runs.
     */
    private fun handleActivityResult(result: ActivityResult) {
        if(result.resultCode == Activity.RESULT_OK) {
            result.data?.extras?.let {
                when(it.getInt(EXTRA_REQUEST_CODE)) {
                    ACTIVITY_RESULT_CODE_BILLING_COUNTRY -> applyBillingCountryResult(it)
                    ACTIVITY_RESULT_CODE_DELIVERY_COUNTRY -> applyDeliveryCountryResult(it)
                    ACTIVITY_RESULT_CODE_BILLING_STATE -> applyBillingStateResult(it)
                    ACTIVITY_RESULT_CODE_DELIVERY_STATE -> applyDeliveryStateResult(it)
                }
                // Runs once after any result is applied, because programmatic text set by the
                // apply methods happens with watchers switched off.
                onValueChanged()
            }
        }
    }

    /**
     * A new country invalidates the old state, so the state text is reset to empty after the
     * country is shown.
     */
    private fun applyBillingCountryResult(bundle: Bundle) {
        val country = readSelectedCountry(bundle)
        applyBillingCountry(country)
        clearBillingState()
    }

    private fun applyBillingCountry(country: Country?) {
        country?.let {
            with(binding.etBillingCountry) {
                // The watcher is off only around setText, then updateState refreshes the field.
                setTextWatcherEnabled(false)
                setText(CountryNames.getNameRes(it))
                setTextWatcherEnabled(true)
                updateState()
            }
        }
    }

    /**
     * Treats address.state as a state code of address.country and returns early if either is null.
     * An unknown code gives a null name set on the field.
     */
    private fun applyBillingState(address: Address) {
        val country = address.country ?: return
        val stateCode = address.state ?: return
        val state = State.fromCode(stateCode, country)
        binding.etBillingState.setText(state?.stateName)
    }

    /**
     * The code is resolved against the billing country as currently shown, or the first available
     * one. No change is made if no country, no state or no state name results.
     */
    private fun applyBillingStateResult(bundle: Bundle) {
        val country = getBillingCountry() ?: return
        val state = readSelectedState(bundle, country) ?: return
        state.stateName?.let { setBillingStateText(it) }
    }

    private fun setBillingStateText(value: String) {
        with(binding.etBillingState) {
            setTextWatcherEnabled(false)
            setText(value)
            setTextWatcherEnabled(true)
            updateState()
        }
    }

    /**
     * Mirrors applyBillingCountryResult for the delivery fields.
     */
    private fun applyDeliveryCountryResult(bundle: Bundle) {
        val country = readSelectedCountry(bundle)
        applyDeliveryCountry(country)
        clearDeliveryState()
    }

    private fun applyDeliveryCountry(country: Country?) {
        country?.let {
            with(binding.etDeliveryCountry) {
                setTextWatcherEnabled(false)
                setText(CountryNames.getNameRes(it))
                setTextWatcherEnabled(true)
                updateState()
            }
        }
    }

    /**
     * Mirrors applyBillingState for the delivery state picker field.
     */
    private fun applyDeliveryState(address: Address) {
        val country = address.country ?: return
        val stateCode = address.state ?: return
        val state = State.fromCode(stateCode, country)
        binding.etDeliveryState.setText(state?.stateName)
    }

    /**
     * Mirrors applyBillingStateResult, resolving against the delivery country.
     */
    private fun applyDeliveryStateResult(bundle: Bundle) {
        val country = getDeliveryCountry() ?: return
        val state = readSelectedState(bundle, country) ?: return
        state.stateName?.let { setDeliveryStateText(it) }
    }

    private fun setDeliveryStateText(value: String) {
        with(binding.etDeliveryState) {
            setTextWatcherEnabled(false)
            setText(value)
            setTextWatcherEnabled(true)
            updateState()
        }
    }

    /**
     * Goes through setBillingStateText so the watcher stays off and the field state is refreshed.
     */
    private fun clearBillingState() {
        setBillingStateText("")
    }

    private fun clearDeliveryState() {
        setDeliveryStateText("")
    }

    /**
     * The picker result must carry a Country under this key. The cast has no null fallback.
     */
    private fun readSelectedCountry(bundle: Bundle): Country {
        return bundle.getSerializable(EXTRA_SELECTED_COUNTRY) as Country
    }

    private fun readSelectedState(bundle: Bundle, country: Country): State? {
        // A missing code becomes an empty string, and State.fromCode decides whether that yields a
        // state.
        val stateCode = bundle.getString(EXTRA_SELECTED_STATE_CODE).orEmpty()
        return State.fromCode(stateCode, country)
    }

    /**
     * The field order must match the Address constructor: line1, line2, postcode, city, district,
     * street number, state code, country. The country comes back from the shown display name, so
     * an unmatched name gives null.
     */
    private fun buildBillingAddress(): Address {
        val billing = Address(
            binding.etBillingLine1.text,
            binding.etBillingLine2.text,
            binding.etBillingPostcode.text,
            binding.etBillingCity.text,
            binding.etDistrict.text,
            binding.etStreetNr.text,
            getBillingStateCode(),
            findCountryByName(binding.etBillingCountry.text)
        )
        return billing
    }

    /**
     * Built the same way from the delivery fields, whether or not the same-address checkbox is
     * checked.
     */
    private fun buildDeliveryAddress(): Address {
        val delivery = Address(
            binding.etDeliveryLine1.text,
            binding.etDeliveryLine2.text,
            binding.etDeliveryPostcode.text,
            binding.etDeliveryCity.text,
            binding.etDeliveryDistrict.text,
            binding.etDeliveryStreetNr.text,
            getDeliveryStateCode(),
            findCountryByName(binding.etDeliveryCountry.text)
        )
        return delivery
    }

    /**
     * Matches by the localized name each Country shows, so it works only for text written by
     * applyBillingCountry or applyDeliveryCountry. Empty or free text gives null.
     */
    private fun findCountryByName(text: String?): Country? {
        return Country.entries.firstOrNull { getString(CountryNames.getNameRes(it)) == text }
    }

    /**
     * In optional mode the shown state name is converted back to a code. For example, a name that
     * State.fromName finds for the billing country yields its stateCode, while a blank field or an
     * unknown name yields "". Otherwise the free-text region is returned as typed.
     */
    private fun getBillingStateCode(): String {
        return if (presenter.isOptional()) {
            val country = getBillingCountry()
            country?.let {
                val state = State.fromName(binding.etBillingState.text,it)
                state?.stateCode
            } ?: ""
        } else {
            binding.etBillingRegion.text
        }
    }

    /**
     * Same rule for delivery: the picker field in optional mode, etAddressState otherwise.
     */
    private fun getDeliveryStateCode(): String {
        return if (presenter.isOptional()) {
            val country = getDeliveryCountry()
            country?.let {
                val state = State.fromName(binding.etDeliveryState.text, it)
                state?.stateCode
            } ?: ""
        } else {
            binding.etAddressState.text
        }
    }

    /**
     * Unlike buildBillingAddress, this falls back to the first available country when the field
     * matches none.
     */
    private fun getBillingCountry(): Country? {
        return findCountryByName(binding.etBillingCountry.text) ?: getAvailableCountries2().firstOrNull()
    }

    private fun getDeliveryCountry(): Country? {
        return findCountryByName(binding.etDeliveryCountry.text) ?: getAvailableCountries2().firstOrNull()
    }

    /**
     * Every text listener and every picker result ends here. Both addresses are always revalidated
     * together because the checkbox can make delivery depend on billing.
     */
    private fun onValueChanged() {
        val billing = buildBillingAddress()
        val delivery = buildDeliveryAddress()
        presenter.validateInputs(billing, delivery, binding.cbUseSameAddress.isChecked)
    }

    /**
     * Switches the watchers of six delivery fields; district, street number and the state picker
     * field are not in this list.
     */
    private fun setDeliveryFieldsEnabled(enabled: Boolean) {
        with(binding) {
            etDeliveryLine1.setTextWatcherEnabled(enabled)
            etDeliveryLine2.setTextWatcherEnabled(enabled)
            etDeliveryPostcode.setTextWatcherEnabled(enabled)
            etDeliveryCity.setTextWatcherEnabled(enabled)
            etDeliveryCountry.setTextWatcherEnabled(enabled)
            etAddressState.setTextWatcherEnabled(enabled)
        }
    }

    private fun setBillingFieldsEnabled(enabled: Boolean) {
        with(binding) {
            etBillingLine1.setTextWatcherEnabled(enabled)
            etBillingLine2.setTextWatcherEnabled(enabled)
            etBillingPostcode.setTextWatcherEnabled(enabled)
            etBillingCity.setTextWatcherEnabled(enabled)
            etBillingCountry.setTextWatcherEnabled(enabled)
            etBillingRegion.setTextWatcherEnabled(enabled)
        }
    }

    /**
     * Both country fields start on the first available country. If the list is empty, both stay as
     * they are.
     */
    private fun preselectFirstCountry() {
        val firstCode = getAvailableCountries2().firstOrNull()
        if (firstCode != null) {
            applyBillingCountry(firstCode)
            applyDeliveryCountry(firstCode)
        }
    }

    override fun onEditCancelled() {
        showErrorDialog(R.string.request_not_completed)
    }

    override fun setInputEnabled(enabled: Boolean) {
        if (enabled) {
            binding.ivEditField.visibility = View.VISIBLE
            // The 150 ms delay lets the newly visible view be laid out before the scroll view
            // jumps to the bottom and moves focus onto it.
            Handler(Looper.getMainLooper()).postDelayed({
                binding.mainScrollView.fullScroll(View.FOCUS_DOWN)
                binding.ivEditField.requestFocus()
                hideKeyboard()
            }, 150)
        } else {
            binding.ivEditField.visibility = View.GONE
        }
    }

    override fun showNextButtonState(state: ButtonState) {
        binding.llBtnContinueSignup.setButtonState(state)
    }

    /**
     * Setting isChecked fires the checkbox listener, which forwards the value to the presenter.
     * The edit view is only ever shown here, never hidden.
     */
    override fun setDefaultAddress(isPrimary: Boolean) {
        binding.cbUseSameAddress.isChecked = isPrimary
        if (!isPrimary) {
            binding.ivEditField.visibility = View.VISIBLE
        }
    }

    override fun showErrorMessage(message: String) {
        showErrorDialog(message)
    }

    override fun showGenericError() {
        showErrorDialog(R.string.generic_error_try_again)
    }

    override fun openSearch() {
        this.onBackPressed()
    }

    override fun setPrimaryChecked(isPrimaryChecked: Boolean) {
        binding.ivPrimary.visibility = if(isPrimaryChecked) View.VISIBLE else View.GONE
    }

    override fun clearErrors() {
        // Puts the invalid-postcode error on the billing postcode field.
        binding.etBillingPostcode.setError(R.string.address_postal_code_invalid)
    }

    override fun showDeliveryPostcodeError() {
        binding.etDeliveryPostcode.setError(R.string.address_postal_code_invalid)
    }

    /**
     * Marks the result as OK before onBackPressed leaves the screen, so the caller receives
     * RESULT_OK.
     */
    override fun clearAddress() {
        setResult(Activity.RESULT_OK)
        openSearch()
    }

    private fun isSubscriptionFlow() = intent.getBooleanExtra(EXTRA_IS_SUBSCRIPTION_FLOW, false)
}
