/*
 * Enables subscription change and cancel by default for SubscriptionConfig subclasses such as
 * ProductTypeRules.
 */
package app.region

/**
 * Base implementation of [SubscriptionConfig].
 */
abstract class BaseFeatureFlags : SubscriptionConfig {
    override val isSubscriptionChangeEnabled = true
    override val isSubscriptionCancelEnabled = true

    companion object 
}
