/*
 * Drives the update-parker screen: it checks login and region before offering vehicles, fills the
 * form from loaded pass info, validates the form as the user types and on submit, and sends
 * results back to the view. The view and model come from the base presenter, and the model holds
 * the selected vehicles, pass info and change state that validation and submit read. Submit
 * validates with errors shown and puts the button into loading. It then either closes when the
 * model reports no change or asks the model to update, and the update callbacks clear the loading
 * state on the main thread.
 */
package com.evdatec.ui.updateparker

import account.AccountManager
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.domain.model.account.UserInfo
import com.evdatec.domain.model.location.Country
import com.evdatec.domain.model.subscription.UpdateParkerPassInfoDomainModel
import com.evdatec.manager.ManagerProvider
import vehicle.Vehicle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UpdateParkerPresenter2(view: UpdateParkerView,
                             model: BaseInteractor,
                             private val accountManager: AccountManager,
                             private val configManager: ManagerProvider
) : UpdateParkerPresenter(view, model), UpdateParkerActions {

    /**
     * Every view call goes through this cast with a safe call, so calls are skipped while the view
     * is null.
     */
    private val viewOf: UpdateParkerView?
        get() = view as UpdateParkerView?

    override fun loadPasses() {
        if (accountManager.isLoggedIn()) {

            // Canada allows up to five passes and any other country one, and this is passed to the
            // selector as the selection limit.
            val maxPasses = if (isCanada()) 5 else 1
            val allVehicles = accountManager.getVehicles()
            // Only vehicles kept by the model's filter are offered, and if none remain the empty
            // state is shown instead of the selector.
            val filteredVehicles = model.filterVehicles(allVehicles)

            if (filteredVehicles.isNotEmpty()) {
                viewOf?.showVehicleSelector(
                    vehicles = filteredVehicles,
                    selectedSet = model.selectedVehicles(),
                    maxPasses = maxPasses
                )
            } else {
                viewOf?.showEmptyVehicles()
            }
        } else {
            // Logged-out users are sent to login and no vehicles are read.
            viewOf?.openLoginPage()
        }
    }

    override fun onSystemExit() {
        closeScreen()
    }

    override fun onParkerUpdated() {
        // View updates are launched on Dispatchers.Main, so they run on the main thread whichever
        // thread delivers this callback.
        CoroutineScope(Dispatchers.Main).launch {
            hideButton()
            viewOf?.showParkerUpdated()
        }
    }

    override fun onParkerUpdateFailed() {
        CoroutineScope(Dispatchers.Main).launch {
            hideButton()
            viewOf?.showUpdateError()
        }
    }

    override fun onPassInfoLoaded(passInfo: UpdateParkerPassInfoDomainModel?) {
        model.setPassInfo(passInfo)
        // The submit button starts disabled, and only onFieldsChanged re-enables it once the
        // fields validate.
        viewOf?.setButtonState(
            ButtonState.ButtonStateBuilder()
                .enabled(false)
                .build())

        // A null pass info or member product leaves the form as it is.
        passInfo?.memberProduct?.let { memberProduct ->

            if (memberProduct.isUnoccupied) {
                viewOf?.showUnoccupiedPass()
            } else {
                // Deleted vehicles are skipped, and isDeleted null counts as present. For example,
                // plates AB1, CD2 (deleted) and EF3 give "AB1, EF3".
                val mappedVehicles = memberProduct.vehicles
                    .filter { it.isDeleted != true }
                    .joinToString(", ") { it.licensePlate }

                viewOf?.showParkerInfo(
                    firstName = memberProduct.firstName.orEmpty(),
                    lastName = memberProduct.lastName.orEmpty(),
                    email = memberProduct.emailAddress.orEmpty(),
                    isConsentGiven = memberProduct.isSelfService,
                    vehiclesInfo = mappedVehicles
                )
            }
        }
    }

    override fun submitForm(firstName: String?,
                            lastName: String?,
                            email: String?,
                            hasConsent: Boolean) {

        // Passing true for showErrors makes each failing field show its error message.
        val isValid = validateInputs(firstName, lastName, email, hasConsent,true)

        if (isValid) {
            // Loading is set before the no-change branch, so closeScreen clears it, and on the
            // update path onParkerUpdated or onParkerUpdateFailed clears it.
            showButton()
            // Nothing to send: close without updating
            if (model.isUnchanged()) {
                closeScreen()
            } else {
                model.updateParker(firstName, lastName, email, hasConsent)
            }
        }
    }

    override fun onCancelClicked() {
        viewOf?.close()
    }

    override fun onUserInfoLoaded(userInfo: UserInfo) {
        viewOf?.showUserInfo(userInfo)
    }

    override fun onCloseButtonClicked() {
        viewOf?.close()
    }

    override fun onFieldsChanged(firstName: String?, lastName: String?, email: String?, hasConsent: Boolean) {
        // Passing false for showErrors runs the check silently, so typing only toggles the button.
        val isFormValid = validateInputs(firstName, lastName, email, hasConsent, false)

        viewOf?.setButtonState(
            ButtonState.ButtonStateBuilder()
                .enabled(isFormValid)
                .build())
    }

    override fun handleConsent(hasConsent: Boolean) {
        // Declining shows the prompt again and resets the consent control.
        if (hasConsent) {
            model.acceptConsent()
            viewOf?.hideConsentPrompt()
        } else {
            viewOf?.showConsentPrompt()
            viewOf?.resetConsent()
        }
    }

    override fun onItemsSelected(items: List<Vehicle>) {
        model.setSelectedVehicles(items)
        viewOf?.hideVehicleSelector()
        // For example, selected plates AB1 and EF3 show as "AB1, EF3".
        val selectedLabels = items.joinToString(", ") { it.licensePlate }
        viewOf?.showSelectedVehicles(selectedLabels)
    }

    override fun showEmptyState() {
        viewOf?.hideVehicleSelector()
        viewOf?.showEmptyVehicles()
    }

    // Self-service: the parker gives their own e-mail, so the "my details" choice goes away.
    override fun setSelfService(selfService: Boolean) {
        if(selfService) {
            viewOf?.showEmailField()
            viewOf?.hideMyDetailsCheckbox()
        } else {
            viewOf?.hideEmailField()
            viewOf?.showMyDetailsCheckbox()
        }
    }

    private fun validateInputs(firstName: String?,
                               lastName: String?,
                               email: String?,
                               hasConsent: Boolean,
                               showErrors: Boolean): Boolean {
        val isValidFirstName = !firstName.isNullOrBlank()
        val isValidLastName = !lastName.isNullOrBlank()
        // An email is only required when consent is given. With hasConsent false and a null email,
        // this is still valid.
        val isValidEmail = !(hasConsent && email.isNullOrBlank())

        if (showErrors && !isValidFirstName) {
            viewOf?.showFirstNameError()
        }
        if (showErrors && !isValidLastName) {
            viewOf?.showLastNameError()
        }
        if (showErrors && !isValidEmail) {
            viewOf?.showEmailError()
        }

        // At least one selected vehicle is required, and this check reads model state rather than
        // the form fields.
        if (showErrors && model.selectedVehicles().isEmpty()) {
            viewOf?.showNoVehicleSelectedError()
        }

        return isValidFirstName && isValidLastName && isValidEmail && model.selectedVehicles().isNotEmpty()
    }

    private fun isCanada(): Boolean {
        // The pass limit follows the country set on the API client.
        return configManager.apiClient.country == Country.CANADA
    }

    private fun closeScreen() {
        // This is launched on main, so the button reset and close run on the main thread even when
        // called from submitForm.
        CoroutineScope(Dispatchers.Main).launch {
            hideButton()
            viewOf?.close()
        }
    }

    /**
     * This clears the loading state rather than hiding the button.
     */
    private fun hideButton() {
        viewOf?.setButtonState(
            ButtonState.ButtonStateBuilder()
                .loading(false)
                .build())
    }

    private fun showButton() {
        viewOf?.setButtonState(
            ButtonState.ButtonStateBuilder()
                .loading(true)
                .build())
    }
}
