/*
 * Declares the steps a pass's parker form can take, from field errors and checkbox visibility to
 * the vehicle chooser and closing. Implementers provide the abstract steps, and the default
 * methods only forward the presenter's names to them. Changing what a step does therefore means
 * changing its abstract method, and every name that forwards to it follows.
 */
package com.evdatec.ui.updateparker

import com.elvibex.simplemvp.MvpView
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.domain.model.account.UserInfo

/**
 * The parker form of a pass. The presenter asks for some steps under other names; the defaults
 * below say which form step each one is.
 */
interface UpdateParkerView : MvpView {
    fun setButtonState(state: ButtonState)
    fun showFirstNameError()
    fun showLastNameError()
    fun showEmailError()
    fun showVehiclesError()
    fun clearErrors()
    fun showMyDetailsCheckbox()
    fun hideMyDetailsCheckbox()
    fun showSelfServiceCheckbox()
    fun hideSelfServiceCheckbox()
    fun showEmailField()
    fun hideEmailField()
    fun fillUserInfo(userInfo: UserInfo)
    fun fillForm(firstName: String, lastName: String, emailAddress: String, selfService: Boolean, vehiclesPlates: String)
    fun setVehiclesPlates(vehiclesPlates: String)
    fun showChooseVehicleDialog(availableVehicles: List<ChoosablePlateItem>, selectedVehicles: List<ChoosablePlateItem>, maxSelectedItems: Int)
    fun dismissChooseVehicleDialog()
    fun openAddVehicle()
    fun openLoginPage()
    fun setupEditMode()
    fun showGenericError()
    fun showUnavailableError()
    fun close()

    fun showUserInfo(userInfo: UserInfo) = fillUserInfo(userInfo)
    /**
     * The consent flag is passed on as the form's selfService argument, and vehiclesInfo becomes
     * the plate text.
     */
    fun showParkerInfo(firstName: String, lastName: String, email: String, isConsentGiven: Boolean, vehiclesInfo: String) =
        fillForm(firstName, lastName, email, isConsentGiven, vehiclesInfo)
    fun showSelectedVehicles(labels: String) = setVehiclesPlates(labels)
    /**
     * maxPasses is handed to the chooser as its maxSelectedItems.
     */
    fun showVehicleSelector(vehicles: List<ChoosablePlateItem>, selectedSet: List<ChoosablePlateItem>, maxPasses: Int) =
        showChooseVehicleDialog(vehicles, selectedSet, maxPasses)
    fun hideVehicleSelector() = dismissChooseVehicleDialog()
    /**
     * Opens the add-vehicle page; no message is shown for this case here.
     */
    fun showEmptyVehicles() = openAddVehicle()
    fun showUnoccupiedPass() = setupEditMode()
    fun showNoVehicleSelectedError() = showVehiclesError()
    fun showUpdateError() = showGenericError()
    /**
     * Closing the form is the only response to a successful update; nothing else is shown.
     */
    fun showParkerUpdated() = close()
    // "My details": the account holder parks, so self-service is not offered.
    fun hideConsentPrompt() = hideSelfServiceCheckbox()
    fun showConsentPrompt() = showSelfServiceCheckbox()
    fun resetConsent() = clearErrors()
}
