/*
 * Connects the card form web page to the token model. It picks the page address from the default
 * locale and sends each token read from the page to one of two model calls, depending on the card
 * flow. When asked to retry, it waits 200 ms before asking the view to read the page again.
 */
package com.evdatec.ui.psp.moneris

import com.evdatec.R
import cardform.CardFormListener
import psp.PaymentServiceProvider.CreditCardFlow
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class MonerisPaymentPresenter(
		view: MonerisView,
		model: MonerisPresenter,
		private var formListener: CardFormListener,
		private val creditCardFlow: CreditCardFlow)
	: MonerisPresenter2(view, model) {

	private val isInstantApp: Boolean
		get() = creditCardFlow == CreditCardFlow.INSTANT_APP

	/**
	 * Only an exact match with Locale.CANADA_FRENCH selects the French page, so plain French or
	 * any other locale gets the English one.
	 */
	private val paymentUrl: String
		get() = if (Locale.getDefault() == Locale.CANADA_FRENCH)
			MonerisPaymentView.CANADA_FRENCH_URL
		else
			MonerisPaymentView.ENGLISH_URL

	override fun loadPaymentPage() {
		(view as MonerisView?)?.loadPaymentUrl(paymentUrl)
	}

	override fun reportFailure() {
		formListener.onCardFormFailure(R.string.error_generic)
	}

	override fun submitToken(temporaryToken: String, nameOnCard: String) {
		(model as MonerisPresenter).let {
			// The instant-app flow verifies the token; every other flow converts it.
			if (isInstantApp) {
				it.submitPaymentForm(temporaryToken, nameOnCard)
			} else {
				it.startPayment(temporaryToken, nameOnCard)
			}
		}
	}

	// Reads the token from the page again after a short wait
	override suspend fun scheduleTokenRequest() {
		withContext(Dispatchers.Default) {
			delay(200L)

			withContext(Dispatchers.Main) {
				(view as MonerisView?)?.showPaymentPage()
			}
		}
	}
}
