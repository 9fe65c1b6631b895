/*
 * Declares the operations that the view and token model call on the presenter, over MonerisView
 * and the MonerisPresenter model type.
 */
package com.evdatec.ui.psp.moneris

import com.elvibex.simplemvp.BasePresenter

abstract class MonerisPresenter2(view: MonerisView, model: MonerisPresenter) :
		BasePresenter<MonerisView, MonerisPresenter>(view, model) {
	abstract fun loadPaymentPage()
	abstract fun reportFailure()
	abstract fun submitToken(temporaryToken: String, nameOnCard: String)
	abstract suspend fun scheduleTokenRequest()
}
