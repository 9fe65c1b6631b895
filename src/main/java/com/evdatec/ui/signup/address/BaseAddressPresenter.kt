/*
 * Declares the actions the signup address view can ask of its presenter. BasePresenter binds an
 * AddressFormView to an AddressPresenter model, and subclasses such as AddressPresenter2 supply
 * the validation and submission logic.
 */
package com.evdatec.ui.signup.address

import com.elvibex.simplemvp.BasePresenter
import com.evdatec.domain.model.account.Address

abstract class BaseAddressPresenter(
    view: AddressFormView,
    model: AddressPresenter
) : BasePresenter<AddressFormView, AddressPresenter>(view, model) {

    abstract fun onAddressSubmitted(
        billingAddress: Address,
        deliveryAddress: Address,
        useSameAddress: Boolean,
        isFinalStep: Boolean
    )

    abstract fun onUseSameAddressChanged(useSameAddress: Boolean)

    abstract fun isOptional(): Boolean

    abstract fun onRetryRequested()

    abstract fun loadAddresses()

    abstract fun validateInputs(
        billingAddressFromInputs: Address,
        deliveryAddressFromInputs: Address,
        useSameAddress: Boolean
    )

    abstract fun onNextStep()

    companion object {
        // The simple name of BaseAddressPresenter, and the same value for every subclass.
        val TAG: String = BaseAddressPresenter::class.java.simpleName
    }
}
