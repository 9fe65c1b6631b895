/*
 * Declares the events the profile screen forwards to its presenter, on top of a base presenter
 * bound to ProfileDetailView and BaseProfileModel; tag identifies the presenter when the activity
 * sets it up.
 */
package com.evdatec.ui.accountpage.profile

import com.elvibex.simplemvp.BasePresenter
abstract class ProfilePresenter(view: ProfileDetailView, model: BaseProfileModel) :
    BasePresenter<ProfileDetailView, BaseProfileModel>(view, model) {

    abstract fun onAddressClick()

    abstract fun onResult(resultCode: Int)

    abstract fun onResetPasswordClick()

    abstract fun onSubmit(profileInput: ProfileInput)

    abstract fun onInputChanged(profileInput: ProfileInput)

    companion object {
        val tag: String = ProfilePresenter::class.java.simpleName
    }
}
