package featureflag.runtime

import com.evdatec.domain.model.featureflag.Feature
import featureflag.provider.FeatureFlagProvider

/** Feature values that can be changed while the app runs. */
interface RuntimeFeatureFlagProvider : FeatureFlagProvider {
    fun isAvailable(feature: Feature): Boolean
    fun setEnabled(feature: Feature, value: Boolean)
}
