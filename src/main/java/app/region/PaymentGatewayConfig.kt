package app.region

/**
 * Holds a payment gateway name and builds the gateway params map.
 */
abstract class PaymentGatewayConfig {
    /** The raw gateway identifier string. */
    abstract val gatewayName: String

    /**
     * Builds the gateway params map for the given merchant ID.
     */
    fun buildGatewayParams(merchantId: String): Map<String, String> = mapOf(
        "gateway" to gatewayName,
        "gatewayMerchantId" to merchantId,
    )
}
