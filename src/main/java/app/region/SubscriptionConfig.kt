package app.region

/** Subscription and product rules of a region. */
interface SubscriptionConfig {
    val isSubscriptionChangeEnabled: Boolean
    val isSubscriptionCancelEnabled: Boolean
    val isProductListEnabled: Boolean
    val productTitleRes: Int
    val ruleLimit: Int
    fun isPhysicalCombinable(types: List<String>?): Boolean
    fun hasPhysicalOrDigital(types: List<String>?): Boolean

    /** Whether a rate with these credential types needs a way to deliver its card. */
    fun isCredentialRequired(types: List<String>?): Boolean = hasPhysicalOrDigital(types)

    /** Whether a pass preview shows the delivery price. */
    fun isRenewalEnabled(): Boolean = true

    /** Whether a pass preview shows this month's pro rata price. */
    fun isAutoPayEnabled(): Boolean = true
}
