package featureflag.provider

import com.evdatec.domain.model.featureflag.Feature

/** One source of feature values; of those that support a feature, the lowest priority wins. */
interface FeatureFlagProvider {
    fun supports(feature: Feature): Boolean
    fun priority(): Int
    fun isEnabled(feature: Feature): Boolean
}
