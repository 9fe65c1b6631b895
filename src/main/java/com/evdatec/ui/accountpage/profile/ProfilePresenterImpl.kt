/*
 * Connects the profile screen to its model: it validates names on submit, drives the submit
 * button's loading and enabled states, and turns model callbacks into view calls. It implements
 * ProfilePresenter for the view's events and ProfileView for the model's results. The button
 * enters loading in submitProfile and leaves it only in showEditProfile, showLogoutDialog or
 * showEmail. Every view call uses view?, so nothing happens while no view is attached.
 */
package com.evdatec.ui.accountpage.profile

import android.app.Activity
import com.evdatec.R
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.domain.model.account.UserInfo
import com.evdatec.domain.model.account.UserInfoErrorState
import validation.PhoneMask

class ProfilePresenterImpl(
    view: ProfileDetailView,
    model: BaseProfileModel
) : ProfilePresenter(view, model), ProfileView {

    /**
     * The && stops at the first failing name; showValidationErrors builds the messages for both
     * names separately.
     */
    private fun validateNames(profileInput: ProfileInput): Boolean {
        return firstNameValidator.isValid(profileInput.firstName) &&
                lastNameValidator.isValid(profileInput.lastName)
    }

    private fun submitProfile(profileInput: ProfileInput) {
        setButtonLoading(true)
        view?.showNoChanges()
        model.saveProfile(profileInput)
    }

    private fun setButtonEnabled(isEnabled: Boolean) {
        view?.setSubmitButtonState(
            ButtonState.ButtonStateBuilder()
            .setEnabled(isEnabled)
            .build())
    }

    private fun setButtonLoading(isLoading: Boolean) {
        view?.setSubmitButtonState(
            ButtonState.ButtonStateBuilder()
            .setLoading(isLoading)
            .build())
    }

    private fun showValidationErrors(profileInput: ProfileInput) {
        with(profileInput) {
            view?.showErrorState(UserInfoErrorState(
                firstNameValidator.errorMessage(this.firstName),
                lastNameValidator.errorMessage(this.lastName)
            ))
        }
    }

    override fun showChangePassword() {
        view?.showDeleteConfirm()
    }

    /**
     * After a save the button stays disabled until a later edit makes the names differ from the
     * stored ones.
     */
    override fun showEditProfile() {
        setButtonLoading(false)
        setButtonEnabled(false)
        view?.showProfileLoading()
    }

    override fun showDeleteAccount() {
        view?.showUnsavedChanges()
    }

    override fun showUserInfo(userInfo: UserInfo) {
        view?.showUserInfo(userInfo)
    }

    override fun showLogoutDialog() {
        setButtonLoading(false)
        view?.refreshAccountInfo()
    }

    override fun showEmail(error: String) {
        setButtonLoading(false)
        view?.showEmailError(error)
    }

    override fun onBackPressed() {
        view?.closeView()
    }

    override fun onAddressClick() {
        view?.showProfileSaved()
    }

    /**
     * Any other code, such as RESULT_CANCELED, is ignored.
     */
    override fun onResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            view?.hideProgress()
        }
    }

    override fun onResetPasswordClick() {
        model.saveProfile()
    }

    override fun onSubmit(profileInput: ProfileInput) {
        if (validateNames(profileInput)) {
            submitProfile(profileInput)
        } else {
            showValidationErrors(profileInput)
        }
    }

    /**
     * The button is enabled exactly when the input differs from the stored names.
     */
    override fun onInputChanged(profileInput: ProfileInput) =
        if (model.hasChanges(profileInput)) {
            setButtonEnabled(true)
        } else {
            setButtonEnabled(false)
        }

    /**
     * Each validator takes its message from the given string resource; these initializers run at
     * construction, before any method here can use them.
     */
    private val firstNameValidator: PhoneMask = PhoneMask(R.string.requirements_for_first_and_last_name)
    private val lastNameValidator: PhoneMask = PhoneMask(R.string.profile_last_name_required)

}
