/*
 * Lists the app's switchable features with their defaults; each flag's key is its enum constant
 * name, so renaming a constant changes the key that any provider looks up.
 */
package com.evdatec.domain.model.featureflag

enum class FeatureFlag(override val defaultValue: Boolean) : Feature {
    HAS_PIX_PAYMENT_FEATURE(false),
    HOME_VIEW_CURRENT_ACTIVE_STANDARD_SESSION(true),
    INBOUND_OUTBOUND_FLIGHT_FEATURE(true),
    LAZ_QR_CODE_FLOW(false),
    MOST_POPULAR_FLOW(true),
    MY_ACTIVITY_ALT_CTA(false),
    MY_ACTIVITY_PROMO_CODE_FEATURE(true),
    NET_PROMOTER_SCORE(true),
    PRODUCT_CHOOSER_BENEFIT_ICONS(true),
    PRODUCT_CHOOSER_HEADLINE_PRICE(true),
    SUBSCRIPTION_FLOW(true),
    SUBSCRIPTION_FLOW_SALESFORCE_PROXY(false),
    UPSELL_PRODUCTS_FLOW(true);

    override val key: String
        get() = name
}
