/*
 * Turns a temporary card token read from the payment page into a LazAccountCardModel and reports
 * it, or an error string resource, to the CardFormListener. An empty token is never sent to a
 * service. Instead, a coroutine on the main thread asks the presenter to read the page again. A
 * non-empty token is either converted for the current account or verified with the supported
 * locale, and each service callback ends in one listener call.
 */
package com.evdatec.ui.psp.moneris

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.evdatec.R
import account.AccountManager
import cardform.CardFormListener
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.payment.response.TokenConversionResponse
import com.evdatec.data.dto.api.payment.response.TokenVerificationResponse
import com.evdatec.domain.model.payment.LazAccountCardModel
import com.evdatec.manager.ManagerProvider
import app.tokenapi.TokenConversionService
import app.tokenapi.TokenVerifyService
import network.ApiResultListener
import java.text.DecimalFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MonerisTokenModel(
	private val formListener: CardFormListener,
	private val conversionService: TokenConversionService,
	private val verificationService: TokenVerifyService,
	private val accountManager: AccountManager,
	private val appConfigManager: ManagerProvider
) : MonerisPresenter() {

	/**
	 * Worked out once, on the first verification, from the default locale at that moment; later
	 * locale changes are not picked up.
	 */
	private val localeLazy = lazy { appConfigManager.apiClient.toSupportedLocale(Locale.getDefault()) }

	/**
	 * Pads the month to two digits, so 7 becomes 07.
	 */
	private val monthFormat = DecimalFormat("00")

	/**
	 * Read from the account manager on every conversion, so it follows whatever account the
	 * manager returns at that time.
	 */
	private val accountIdV3: String
		get() = accountManager.getAccount().idV3

	private val locale: Locale
		get() = localeLazy.value

	private fun convertTemporaryToken(temporaryToken: String, nameOnCard: String) {
		conversionService.convertToken(
			temporaryToken,
			accountIdV3,
			object : ApiResultListener {
				override fun onError(apiException: ApiException) {
					formListener.onCardFormFailure(R.string.error_generic)
				}

				override fun onFailure() {
					formListener.onCardFormFailure(R.string.error_generic)
				}

				override fun onNetworkError() {
					formListener.onCardFormFailure(R.string.error_network)
				}

				override fun onSuccess(response: JsonObject) {
					val conversionResponse = Gson().fromJson(
						response,
						TokenConversionResponse::class.java
					)
					if (conversionResponse.successful) {
						val name = nameOnCard
						// Example: month 7 and year 2045 give "07" plus 45, so the result is
						// "0745".
						val expDate = monthFormat.format(conversionResponse.expireMonth) + conversionResponse.expireYear?.rem(100)

						val laZCardModel = LazAccountCardModel()
						laZCardModel.let {
							it.ccToken = conversionResponse.token
							it.expDate = expDate
							it.cardType = conversionResponse.creditCardType
							// Keeps only the last four characters of the masked number; a shorter
							// value is kept whole.
							it.cardLast4 = conversionResponse.maskedPan?.takeLast(4)
							it.name = name
						}

						formListener.onCardFormSuccess(laZCardModel)
					} else {
						formListener.onCardFormFailure(R.string.error_generic)
					}
				}
			}
		)
	}

	private fun verifyTemporaryToken(temporaryToken: String, nameOnCard: String) {
		verificationService.verifyToken(
				temporaryToken,
				locale.toString(),
			object : ApiResultListener {
				override fun onError(apiException: ApiException) {
					formListener.onCardFormFailure(R.string.error_generic)
				}

				override fun onFailure() {
					formListener.onCardFormFailure(R.string.error_generic)
				}

				override fun onNetworkError() {
					formListener.onCardFormFailure(R.string.error_network)
				}

				override fun onSuccess(response: JsonObject) {
					val verificationResponse = Gson().fromJson(
							response,
							TokenVerificationResponse::class.java
					)

					// complete is compared as text, so only the exact string true counts; all
					// three checks must pass, or the listener gets the generic error.
					if (verificationResponse.successful
						&& verificationResponse.complete == "true"
						&& verificationResponse.isTokenValid())
					{
						val name = nameOnCard

						// Unlike the conversion path, no expiry date is set on this card model.
						val laZCardModel = LazAccountCardModel()
						laZCardModel.let {
							it.ccToken = verificationResponse.token
							it.cardType = verificationResponse.type
							it.cardLast4 = verificationResponse.maskedPan?.takeLast(4)
							it.name = name
						}

						formListener.onCardFormSuccess(laZCardModel)
					} else {
						formListener.onCardFormFailure(R.string.error_generic)
					}
				}
			}
		)
	}

	override fun startPayment(temporaryToken: String, nameOnCard: String) {
		// Instead of calling the service with an empty token, this asks the presenter to wait and
		// read the page again.
		if (temporaryToken.isEmpty()) {
			CoroutineScope(Dispatchers.Main).launch {
				(presenter as MonerisPresenter2).scheduleTokenRequest()
			}
		} else {
			convertTemporaryToken(temporaryToken, nameOnCard)
		}
	}

	/**
	 * Same empty-token retry as startPayment, but a non-empty token is verified rather than
	 * converted.
	 */
	override fun submitPaymentForm(temporaryToken: String, nameOnCard: String) {
		if (temporaryToken.isEmpty()) {
			CoroutineScope(Dispatchers.Main).launch {
				(presenter as MonerisPresenter2).scheduleTokenRequest()
			}
		} else {
			verifyTemporaryToken(temporaryToken, nameOnCard)
		}
	}
}
