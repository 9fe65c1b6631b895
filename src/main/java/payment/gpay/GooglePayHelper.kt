/*
 * Builds Google Pay API 2.0 request JSON from PaymentConfig values, checks whether the device can
 * pay by card, and opens the payment sheet, while the companion functions read fields out of the
 * returned PaymentData. Both the readiness request and the payment request are written into the
 * one shared baseRequest object, so keys that requestPayment puts (transactionInfo, merchantInfo,
 * emailRequired) are still present when isReadyToPay runs later, because that path replaces only
 * allowedPaymentMethods. requestPayment casts the stored context to Activity and passes
 * requestCode on, so it needs the Activity constructor. Readiness comes back through
 * GPayAvailabilityListener, and the payment result through the activity's result callback.
 */
package payment.gpay

import android.app.Activity
import android.content.Context
import app.region.PaymentConfig
import app.region.PaymentEnvironment
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.gson.Gson
import com.evdatec.data.dto.api.reservation.request.GoogleApiFieldRequest
import com.evdatec.data.dto.api.reservation.request.UpdateCartPaymentInfoRequest
import com.evdatec.domain.model.payment.GToken
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GooglePayHelper {

    /**
     * Created in either constructor with the wallet environment taken from PaymentEnvironment.
     */
    private val paymentsClient: PaymentsClient
    private val context: Context
    /**
     * Stays 0 when the Context constructor is used; it is handed to AutoResolveHelper so the
     * activity can match the returned result.
     */
    private var requestCode: Int = 0

    /**
     * Built once per helper, so every request this helper builds puts these same array instances.
     */
    private val allowedCardNetworks = JSONArray(PaymentConfig.allowedCardNetworks)
    private val allowedAuthMethods = JSONArray(PaymentConfig.allowedAuthMethods)

    private val merchantInfo: JSONObject =
        JSONObject().put("merchantName", PaymentConfig.merchantName)

    /**
     * A mutable object that the request builders below put into and return directly rather than
     * copying, so its keys accumulate across calls.
     */
    private val baseRequest = JSONObject().apply {
        put("apiVersion", 2)
        put("apiVersionMinor", 0)
    }

    /**
     * Enough for isReadyToPay; requestPayment casts this context to Activity.
     */
    constructor(context: Context) {
        this.context = context
        this.paymentsClient = createPaymentsClient(context)
    }

    constructor(activity: Activity, requestCode: Int) {
        this.context = activity
        this.paymentsClient = createPaymentsClient(activity)
        this.requestCode = requestCode
    }

    /**
     * A fun interface, so callers can pass a Kotlin lambda.
     */
    fun interface GPayAvailabilityListener {
        fun isGPayAvailable(available: Boolean)
    }

    /**
     * A CARD method with no tokenization specification, asking for a full billing address; the
     * readiness check uses it as is, and the payment request extends it.
     */
    private fun baseCardPaymentMethod(): JSONObject {
        val cardPaymentMethod = JSONObject()

        val parameters = JSONObject()
        parameters.put("allowedAuthMethods", allowedAuthMethods)
        parameters.put("allowedCardNetworks", allowedCardNetworks)
        parameters.put("billingAddressRequired", true)

        val billingAddressParameters = JSONObject()
        billingAddressParameters.put("format", "FULL")
        parameters.put("billingAddressParameters", billingAddressParameters)

        cardPaymentMethod.put("type", "CARD")
        cardPaymentMethod.put("parameters", parameters)

        return cardPaymentMethod
    }

    /**
     * Rebuilt on each payment request, so the gateway merchant id can differ from call to call.
     */
    private fun tokenizedCardPaymentMethod(gatewayMerchantId: String): JSONObject {
        val cardPaymentMethod = baseCardPaymentMethod()
        cardPaymentMethod.put("tokenizationSpecification", tokenizationSpecification(gatewayMerchantId))

        return cardPaymentMethod
    }

    private fun createPaymentsClient(context: Context): PaymentsClient {
        val walletOptions = Wallet.WalletOptions.Builder()
            .setEnvironment(PaymentEnvironment.getEnvironment())
            .build()
        return Wallet.getPaymentsClient(context, walletOptions)
    }

    /**
     * The parameters come from a JSON string returned by PaymentConfig; a malformed string throws
     * JSONException, which paymentDataRequest catches.
     */
    private fun tokenizationSpecification(gatewayMerchantId: String): JSONObject {
        val tokenizationSpec = JSONObject()
        tokenizationSpec.put("type", "PAYMENT_GATEWAY")

        val parameters = JSONObject(PaymentConfig.tokenizationParameters(gatewayMerchantId))
        tokenizationSpec.put("parameters", parameters)

        return tokenizationSpec
    }

    /**
     * Any JSONException while building, including one from the tokenization parameters, yields
     * null, and requestPayment then returns without showing anything.
     */
    private fun paymentDataRequest(price: String, gatewayMerchantId: String): JSONObject? {
        return try {
            baseRequest.put("allowedPaymentMethods", JSONArray().put(tokenizedCardPaymentMethod(gatewayMerchantId)))
            baseRequest.put("transactionInfo", transactionInfo(price))
            baseRequest.put("merchantInfo", merchantInfo)

            // Asks for the user's email address to be returned with the payment data
            baseRequest.put("emailRequired", true)

            baseRequest
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * The price string is sent as given, for example "12.50", with status FINAL, so the sheet
     * shows it as the settled total.
     */
    private fun transactionInfo(price: String): JSONObject {
        return JSONObject().apply {
            put("totalPrice", price)
            put("totalPriceStatus", "FINAL")
            put("countryCode", PaymentConfig.countryCode)
            put("currencyCode", PaymentConfig.currencyCode)
        }
    }

    private fun isReadyToPayRequest(): JSONObject? {
        return try {
            // Overwrites only allowedPaymentMethods, so after a payment request the shared object
            // also still carries that request's transaction and merchant info.
            baseRequest.put("allowedPaymentMethods", JSONArray().put(baseCardPaymentMethod()))
            baseRequest
        } catch (e: JSONException) {
            null
        }
    }

    companion object {

        fun extractEmail(paymentData: PaymentData): String {
            // Returns "" both when toJson gives null and when the JSON has no email key, since
            // getString throws on a missing key.
            val paymentInformation = paymentData.toJson() ?: return ""
            return try {
                JSONObject(paymentInformation).getString("email")
            } catch (e: JSONException) {
                ""
            }
        }

        /**
         * Reads paymentMethodData.tokenizationData.token and info.cardNetwork; a missing key at
         * any level throws JSONException, which yields null.
         */
        fun extractCartPaymentInfo(paymentData: PaymentData): UpdateCartPaymentInfoRequest? {
            val paymentInformation = paymentData.toJson() ?: return null
            return try {
                val paymentMethodData = extractPaymentMethodData(paymentInformation)
                val token = parseToken(paymentMethodData)
                val cardNetwork = paymentMethodData.getJSONObject("info").getString("cardNetwork")
                UpdateCartPaymentInfoRequest(
                    GoogleApiFieldRequest(
                        cardNetwork = cardNetwork,
                        signature = token.signature,
                        signedMessage = token.signedMessage,
                        protocolVersion = token.protocolVersion,
                    )
                )
            } catch (e: JSONException) {
                null
            }
        }

        /** The wallet's payment token; empty when the payment data carries none. */
        fun toToken(paymentData: PaymentData): String {
            val paymentInformation = paymentData.toJson() ?: return ""
            return try {
                // Returns the token string as it is, unlike extractCartPaymentInfo, which parses
                // it further into a GToken.
                extractPaymentMethodData(paymentInformation).getJSONObject("tokenizationData").getString("token")
            } catch (e: JSONException) {
                ""
            }
        }

        private fun extractPaymentMethodData(paymentData: String): JSONObject {
            val jsonData = JSONObject(paymentData)
            return jsonData.getJSONObject("paymentMethodData")
        }

        /**
         * The token field holds JSON as a string value, so Gson parses it a second time into
         * signature, signedMessage and protocolVersion.
         */
        private fun parseToken(paymentMethodData: JSONObject): GToken {
            val paymentData = paymentMethodData.getJSONObject("tokenizationData")
            val tokenString = paymentData.getString("token")
            return Gson().fromJson(tokenString, GToken::class.java)
        }

        private fun notifyReadyToPay(
            listener: GPayAvailabilityListener,
            completedTask: Task<Boolean>,
        ) {
            try {
                // getResult rethrows an API failure as ApiException, which becomes false; a null
                // result calls the listener not at all.
                completedTask.getResult(ApiException::class.java)?.let { result ->
                    listener.isGPayAvailable(result)
                }
            } catch (exception: ApiException) {
                listener.isGPayAvailable(false)
            }
        }
    }

    fun isReadyToPay(listener: GPayAvailabilityListener) {
        // When the request JSON cannot be built, the listener gets false at once and the client is
        // never called.
        val isReadyToPayJson = isReadyToPayRequest()
            ?: return listener.isGPayAvailable(false)

        val readyToPayRequest = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString())
        val request = paymentsClient.isReadyToPay(readyToPayRequest)

        // The listener is called later, once the wallet task completes.
        request.addOnCompleteListener { completedTask: Task<Boolean> ->
            notifyReadyToPay(listener, completedTask)
        }
    }

    fun requestPayment(price: String, merchantId: String) {
        val paymentDataRequestJson = paymentDataRequest(price, merchantId)
            ?: return

        val request = PaymentDataRequest.fromJson(paymentDataRequestJson.toString())
        val future: Task<PaymentData> = paymentsClient.loadPaymentData(request)

        // Shows the payment sheet; AutoResolveHelper delivers the outcome to the activity's result
        // callback under requestCode.
        AutoResolveHelper.resolveTask(
            future,
            context as Activity,
            requestCode
        )
    }
}
