/*
 * Defines the presenter contract for the parker-pass form: an abstract BasePresenter over
 * UpdateParkerView and BaseInteractor. It declares every call the activity forwards, and
 * subclasses supply the logic.
 */
package com.evdatec.ui.updateparker

import com.elvibex.simplemvp.BasePresenter
import com.evdatec.domain.model.subscription.UpdateParkerPassInfoDomainModel

/**
 * Both newIntent and onCreate use this key; changing it on one side only would leave the presenter
 * with null pass info.
 */
const val UPDATE_PARKER_PASS_INFO_KEY = "args.update_parker_pass_info"

abstract class UpdateParkerPresenter(
    view: UpdateParkerView,
    model: BaseInteractor
) : BasePresenter<UpdateParkerView, BaseInteractor>(view, model) {

    /**
     * Field values may be null; selfService always comes straight from the checkbox state.
     */
    abstract fun onFieldsChanged(firstName: String?, lastName: String?, emailAddress: String?, selfService: Boolean)
    abstract fun onPassInfoLoaded(passInfo: UpdateParkerPassInfoDomainModel?)
    abstract fun onCancelClicked()
    abstract fun loadPasses()
    abstract fun showEmptyState()
    abstract fun onCloseButtonClicked()
    abstract fun onItemsSelected(selectedItems: List<ChoosablePlateItem>)
    abstract fun handleConsent(isChecked: Boolean)
    abstract fun submitForm(firstName: String?, lastName: String?, emailAddress: String?, selfService: Boolean)
    abstract fun setSelfService(selfService: Boolean)

    companion object {
        private val TAG = UpdateParkerPresenter::class.java.simpleName
        fun tag(): String = TAG
    }
}
