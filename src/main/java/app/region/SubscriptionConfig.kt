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
}
