package app.region

import com.evdatec.R
import java.util.Locale

/**
 * Product type rules used by [CanadaRegionSettings].
 *
 * A product list is combinable when it contains a Physical pass.
 */
class ProductTypeRules : BaseFeatureFlags() {
    override val isProductListEnabled = true

    /**
     * The whole locale is matched, so fr_FR falls back to the English title.
     */
    override val productTitleRes: Int
        get() = when (Locale.getDefault()) {
            Locale.CANADA -> R.string.product_dialog_title
            Locale.CANADA_FRENCH -> R.string.product_dialog_title_fr
            else -> R.string.product_dialog_title
        }

    override val ruleLimit: Int = 2

    /**
     * Null gives false. When "Physical" is present, hasPhysicalOrDigital is always true. So
     * ["Physical"] gives true and ["Digital"] gives false. Matching is exact and case-sensitive.
     */
    override fun isPhysicalCombinable(types: List<String>?): Boolean =
        if (types?.contains("Physical") == true) hasPhysicalOrDigital(types) else false

    override fun hasPhysicalOrDigital(types: List<String>?): Boolean =
        types?.any { it == "Physical" || it == "Digital" } ?: false

    companion object
}
