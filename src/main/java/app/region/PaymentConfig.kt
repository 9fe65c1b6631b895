package app.region

/** What the app tells Google Pay about its merchant and the cards it takes. */
object PaymentConfig : PaymentGatewayConfig() {
    override val gatewayName = "moneris"
    val allowedCardNetworks = listOf("AMEX", "MASTERCARD", "VISA")
    val allowedAuthMethods = listOf("PAN_ONLY", "CRYPTOGRAM_3DS")
    const val merchantName = "Indigo"
    const val countryCode = "CA"
    const val currencyCode = "CAD"

    fun tokenizationParameters(merchantId: String): Map<String, String> = buildGatewayParams(merchantId)
}
