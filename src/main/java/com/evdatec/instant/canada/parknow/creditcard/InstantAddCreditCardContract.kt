/*
 * Defines the MVP contract for the add-credit-card screen: the view actions the presenter drives,
 * the presenter callbacks for form and dialog events, and the model base type. The activity sets
 * up its presenter using the ViewOperations TAG and calls it only through that abstract type.
 */
package com.evdatec.instant.canada.parknow.creditcard

import com.elvibex.simplemvp.MapCameraCallback
import com.elvibex.simplemvp.BasePresenter
import com.elvibex.simplemvp.Presenter
import com.elvibex.simplemvp.MvpView
import com.evdatec.domain.model.payment.LazAccountCardModel

interface InstantAddCreditCardContract {
    interface View : MvpView {
        override fun handleOnBackPressed()
        fun navigateBack()
        fun setResultOk()
        fun showCreditCardAdded()
        fun showErrorMessage(errorCode: Int)
        fun showErrorMessage(message: String)
    }

    abstract class ViewOperations(view: View, model: ModelOperations) : BasePresenter<View, ModelOperations>(view, model) {
        abstract fun onCreditCardFormFailed(errorCode: Int)
        abstract fun onCreditCardFormFailed(errorMessage: String)
        abstract fun onCreditCardFormSuccess(creditCard: LazAccountCardModel)
        abstract fun onErrorDialogDismissed()
        abstract fun onSnackbarDismissed()

        companion object {
            val TAG = ViewOperations::class.java.simpleName
        }
    }

    interface ModelActions : Presenter

    abstract class ModelOperations : MapCameraCallback()
}
