/*
 * Drives the signup address form: it loads stored addresses into the view, validates the billing
 * and delivery inputs, enables or submits the form, and turns field failures into error sets. A
 * submission goes to the model's saveAddress while the Next button is in its loading state. The
 * model reports back through the AddressView methods this class implements, which show errors,
 * reset loading or move on. Which fields are required depends on account settings and flags read
 * from the API client on each check. Two postal-code flags carry pattern results from validation
 * into the error display.
 */
package com.evdatec.ui.signup.address

import account.AccountManager
import com.evdatec.R
import validation.CountryFieldValidator
import validation.PhoneMask
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.domain.model.account.Address
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.manager.ManagerProvider

class AddressPresenter2(
    view: AddressFormView,
    model: AddressPresenter,
    private val accountManager: AccountManager,
    private val preferenceStorage: AppPreferences,
    private var appConfigManager: ManagerProvider
) : BaseAddressPresenter(view, model), AddressView {

    /**
     * Set by the latest onAddressSubmitted and read in onSearchRequested after the account reload,
     * where it chooses between clearing the address and opening search.
     */
    private var isFinalStep = false

    // Postal code pattern results of the last validation, set per address kind
    private var billingPostalCodeValid = true
    private var deliveryPostalCodeValid = true

    /**
     * Each validator is shared by the billing and delivery checks, and the same instance supplies
     * both the isValid results and the errorFor values.
     */
    private val addressLineValidator: PhoneMask =
        PhoneMask(R.string.address_line1_required, -1)
    private val cityValidator: PhoneMask =
        PhoneMask(R.string.address_city_required, -1)
    private val postalCodeValidator: PhoneMask =
        PhoneMask(R.string.address_postal_code_required, -1)
    private val countryValidator: CountryFieldValidator = CountryFieldValidator(
        R.string.address_country_required
    )
    private val stateValidator: PhoneMask =
        PhoneMask(R.string.address_state_required, -1)
    private val districtValidator: PhoneMask =
        PhoneMask(R.string.address_district_required, -1)
    private val streetNumberValidator: PhoneMask =
        PhoneMask(R.string.address_street_nr_required, -1)

    init {
        // Registering here lets the model's callbacks reach this presenter; AccountAddressModel
        // casts it to AddressView.
        model.presenter = this
    }

    override fun loadAddresses() {
        var billingAddress: Address?
        var deliveryAddress: Address?

        if (!hasNoAccountState()) {
            // Runs only when the refresh token contains the ACCOUNTSTATE marker.
            view?.showEmptyState()
        }

        // With an account, addresses come from the account manager and the primary option starts
        // unchecked; without one, they come from the local details written by a local save and it
        // starts checked.
        if (accountManager.hasAccount()) {
            billingAddress = accountManager.getBillingAddress()
            deliveryAddress = accountManager.getDeliveryAddress()
            view?.setPrimaryChecked(false)
        } else {
            deliveryAddress = accountManager.accountDetails.deliveryAddress
            billingAddress = accountManager.accountDetails.billingAddress
            view?.setPrimaryChecked(true)
        }

        showAddresses(billingAddress, deliveryAddress)
        // Two null addresses count as equal, so an empty form is passed true here.
        view?.setDefaultAddress(areAddressesEqual(billingAddress, deliveryAddress))

        // The settings are read once here and supply both view flags.
        val settings = appConfigManager.getApiClient().getAccountSettings()
        view?.setEditable(settings.isDistrictRequired())
        view?.setSaveEnabled(settings.isStreetNumberRequired())
    }

    override fun validateInputs(
        billingAddressFromInputs: Address,
        deliveryAddressFromInputs: Address,
        useSameAddress: Boolean
    ) {
        val addressesValid = areAddressesValid(
            billingAddressFromInputs,
            deliveryAddressFromInputs,
            useSameAddress
        )
        val modified = isAddressModified(billingAddressFromInputs, deliveryAddressFromInputs)
        // Next is enabled only for valid input that differs from the stored addresses; without an
        // account, any valid input counts as modified.
        setNextEnabled(addressesValid && modified)
    }

    override fun showAddressForm() {
        // Used for failures and for empty API error messages, and resets the loading state that
        // submitAddresses set.
        view?.showGenericError()
        setLoading(false)
    }

    override fun hideAddressForm() {
        view?.openSearch()
    }

    override fun onAddressSelected() {
        view?.onEditCancelled()
        setLoading(false)
    }

    override fun onAddressCleared() {
        view?.openSearch()
    }

    override fun showAddressSuggestions(errorMessage: String) {
        view?.showErrorMessage(errorMessage)
        setLoading(false)
    }

    override fun onSearchRequested() {
        // Reached after a successful update and reload; isFinalStep comes from the submission that
        // started it.
        if (isFinalStep) {
            view?.clearAddress()
        } else {
            view?.openSearch()
        }
    }

    override fun onNextStep() {
        view?.openSearch()
    }

    override fun onUseSameAddressChanged(useSameAddress: Boolean) {
        // Unchecking the option without an account discards the locally saved delivery address and
        // shows an empty one; with an account, the stored delivery address is left alone.
        if (!accountManager.hasAccount() && !useSameAddress) {
            accountManager.accountDetails.clearDeliveryAddress()
            view?.showAddressDetails(Address.createEmptyAddress())
        }
        view?.setInputEnabled(!useSameAddress)
    }

    override fun isOptional(): Boolean = appConfigManager.getApiClient().isAddressOptional

    override fun onRetryRequested() {
        view?.openSearch()
    }

    override fun onAddressSubmitted(
        billingAddressFromInputs: Address,
        deliveryAddressFromInputs: Address,
        useSameAddress: Boolean,
        isFinalStep: Boolean
    ) {
        // Stored before the request starts because the result arrives later through
        // onSearchRequested.
        this.isFinalStep = isFinalStep
        val addressesValid = areAddressesValid(
            billingAddressFromInputs,
            deliveryAddressFromInputs,
            useSameAddress
        )
        val modified = isAddressModified(billingAddressFromInputs, deliveryAddressFromInputs)

        // Input that is invalid or unchanged is never sent and leads to the error display instead.
        if (addressesValid && modified) {
            submitAddresses(billingAddressFromInputs, deliveryAddressFromInputs, useSameAddress)
        } else {
            showValidationErrors(billingAddressFromInputs, deliveryAddressFromInputs, useSameAddress)
        }
    }

    /**
     * Short-circuits: if billing fails, the delivery call does not run, so the postal flag that
     * call would write keeps its earlier value.
     */
    private fun areAddressesValid(
        billingAddressFromInputs: Address,
        deliveryAddressFromInputs: Address,
        useSameAddress: Boolean
    ): Boolean {
        // Check billing address
        if (!validateAddress(billingAddressFromInputs, false)) {
            return false
        }

        // If using different delivery address, check that too
        if (!useSameAddress && !validateAddress(deliveryAddressFromInputs, true)) {
            return false
        }

        return true
    }

    private fun validateAddress(address: Address, isDelivery: Boolean): Boolean {
        var postalCodeValid = true
        val addressCountry = address.country
        // A pattern applies only when the country has one, and a null postal code passes here and
        // is left to postalCodeValidator. Example: with the pattern \d{5}, "12345" passes and
        // "1234" fails, because matches needs the whole string to match.
        if (addressCountry != null) {
            val postalCodePattern = addressCountry.countryPostalCodePattern
            if (postalCodePattern != null) {
                postalCodeValid = address.postalCode?.matches(Regex(postalCodePattern)) ?: true
            }
        }

        // Writes one of the two flags that showValidationErrors reads, choosing the flag by
        // isDelivery as written here.
        if (isDelivery) {
            billingPostalCodeValid = postalCodeValid
        } else {
            deliveryPostalCodeValid = postalCodeValid
        }

        // State is required whenever account update is enabled; otherwise it is required only
        // while hasNoAccountState() holds.
        val isStateValid = if (isAccountUpdateEnabled()) {
            stateValidator.isValid(address.state)
        } else {
            if (hasNoAccountState()) {
                stateValidator.isValid(address.state)
            } else true
        }

        // Every condition must hold, and the && chain stops at the first one that fails.
        return addressLineValidator.isValid(address.addressLine1) &&
                cityValidator.isValid(address.city) &&
                postalCodeValidator.isValid(address.postalCode) &&
                postalCodeValid &&
                countryValidator.isValid(address.country) &&
                isStateValid &&
                isDistrictValid(address.district) &&
                isStreetNumberValid(address.streetNr)
    }

    private fun isAddressModified(
        billingAddressFromInputs: Address?,
        deliveryAddressFromInputs: Address?
    ): Boolean {
        // Without an account, any input counts as modified; with one, a non-null input must differ
        // from the stored address by Address equality.
        return !accountManager.hasAccount() ||
                isBillingAddressChanged(billingAddressFromInputs) ||
                isDeliveryAddressChanged(deliveryAddressFromInputs)
    }

    private fun isBillingAddressChanged(billingAddressFromInputs: Address?): Boolean {
        return billingAddressFromInputs != null &&
                billingAddressFromInputs != accountManager.getBillingAddress()
    }

    private fun isDeliveryAddressChanged(deliveryAddressFromInputs: Address?): Boolean {
        return deliveryAddressFromInputs != null &&
                deliveryAddressFromInputs != accountManager.getDeliveryAddress()
    }

    /**
     * District is checked only when the account settings require it; otherwise any value,
     * including null, passes.
     */
    private fun isDistrictValid(value: String?): Boolean {
        val apiClient = appConfigManager.getApiClient()
        val settings = apiClient.getAccountSettings()
        return if (settings.isDistrictRequired()) {
            districtValidator.isValid(value)
        } else true
    }

    /**
     * Same rule as for district: when street number is not required, any value passes.
     */
    private fun isStreetNumberValid(value: String?): Boolean {
        val apiClient = appConfigManager.getApiClient()
        val settings = apiClient.getAccountSettings()
        return if (settings.isStreetNumberRequired()) {
            streetNumberValidator.isValid(value)
        } else true
    }

    private fun isAccountUpdateEnabled(): Boolean = appConfigManager.getApiClient().isAccountUpdateEnabled

    /**
     * True when the stored refresh token does not contain the literal ACCOUNTSTATE; it is read
     * from preferences on each call.
     */
    private fun hasNoAccountState(): Boolean = !preferenceStorage.getRefreshToken().contains("ACCOUNTSTATE")

    /**
     * Example: null and null give true, an address and null give false, and two equal addresses
     * give true.
     */
    private fun areAddressesEqual(address1: Address?, address2: Address?): Boolean {
        return (address1 == null && address2 == null) ||
                (address1 != null && address1 == address2)
    }

    private fun submitAddresses(
        billingAddress: Address,
        deliveryAddress: Address,
        useSameAddress: Boolean
    ) {
        // The button stays unclickable until a callback calls setLoading(false), namely
        // showAddressForm, onAddressSelected or showAddressSuggestions.
        setLoading(true)
        model.saveAddress(billingAddress, deliveryAddress, useSameAddress)
    }

    private fun setNextEnabled(enabled: Boolean) {
        // Builds a new state that sets only enabled.
        view?.showNextButtonState(
            ButtonState.ButtonStateBuilder()
                .setEnabled(enabled)
                .build()
        )
    }

    /**
     * Loading makes the button unclickable and shows the loading state; false restores
     * clickability.
     */
    private fun setLoading(isLoading: Boolean) {
        view?.showNextButtonState(
            ButtonState.ButtonStateBuilder()
                .setClickable(!isLoading)
                .setLoading(isLoading)
                .build()
        )
    }

    /**
     * Billing errors are always built, while the delivery builder stays empty when the same
     * address is used.
     */
    private fun showValidationErrors(
        billingAddressFromInputs: Address,
        deliveryAddressFromInputs: Address,
        useSameAddress: Boolean
    ) {
        // Billing address errors
        val billingBuilder = AddressErrors.Builder()
            .addressLine(addressLineValidator.errorFor(billingAddressFromInputs.addressLine1))
            .city(cityValidator.errorFor(billingAddressFromInputs.city))
            .postalCode(postalCodeValidator.errorFor(billingAddressFromInputs.postalCode))
            .country(countryValidator.errorFor(billingAddressFromInputs.country))
            .state(stateValidator.errorFor(billingAddressFromInputs.state))
        // District and street number errors are added only when the field is required and invalid,
        // the same rule validateAddress uses.
        applyDistrictError(billingBuilder, billingAddressFromInputs.district)
        applyStreetNumberError(billingBuilder, billingAddressFromInputs.streetNr)

        // Delivery address errors
        val deliveryBuilder = AddressErrors.Builder()
        if (!useSameAddress) {
            deliveryBuilder
                .addressLine(addressLineValidator.errorFor(deliveryAddressFromInputs.addressLine1))
                .city(cityValidator.errorFor(deliveryAddressFromInputs.city))
                .postalCode(postalCodeValidator.errorFor(deliveryAddressFromInputs.postalCode))
                .country(countryValidator.errorFor(deliveryAddressFromInputs.country))
                .state(stateValidator.errorFor(deliveryAddressFromInputs.state))
            applyDistrictError(deliveryBuilder, deliveryAddressFromInputs.district)
            applyStreetNumberError(deliveryBuilder, deliveryAddressFromInputs.streetNr)
        }

        // Billing errors go to showLocationPicker and delivery errors to showCountryPicker.
        view?.showLocationPicker(billingBuilder.build())
        view?.showCountryPicker(deliveryBuilder.build())

        // The flags hold the results of the latest validateAddress calls, normally from this
        // submission's areAddressesValid unless it short-circuited.
        if (!billingPostalCodeValid) {
            view?.showDeliveryPostcodeError()
        }
        if (!deliveryPostalCodeValid) {
            view?.clearErrors()
        }
    }

    private fun applyDistrictError(
        builder: AddressErrors.Builder,
        value: String?
    ): AddressErrors.Builder {
        if (!isDistrictValid(value)) {
            builder.district(districtValidator.errorFor(value))
        }
        return builder
    }

    private fun applyStreetNumberError(
        builder: AddressErrors.Builder,
        value: String?
    ): AddressErrors.Builder {
        if (!isStreetNumberValid(value)) {
            builder.streetNumber(streetNumberValidator.errorFor(value))
        }
        return builder
    }

    private fun showAddresses(billingAddress: Address?, deliveryAddress: Address?) {
        // Only non-null addresses are shown; a null leaves that part of the view unchanged.
        billingAddress?.let { view?.showAddressPreview(it) }
        deliveryAddress?.let { view?.showAddressDetails(it) }
    }

    companion object
}
