/*
 * An abstract presenter for the missing-information screen. The activity calls `handleIntent` once
 * in `onCreate`, then `submitFields` or `onContinueClicked` from its buttons. The activity
 * registers the presenter under `tag`.
 */
package com.evdatec.ui.missingaccountinformation

import com.elvibex.simplemvp.BasePresenter
import com.evdatec.ui.missingaccountinformation.field.FieldData

abstract class MissingAccountInformationPresenter(
    view: MissingAccountInfoView,
    model: MissingAccountInfoPresenter
) : BasePresenter<MissingAccountInfoView, MissingAccountInfoPresenter>(view, model) {
    companion object {

        val tag: String = MissingAccountInformationPresenter::class.java.simpleName
    }

    abstract fun handleIntent(isFromLauncher: Boolean)
    abstract fun submitFields(data: List<FieldData>)
    abstract fun onContinueClicked()
}
