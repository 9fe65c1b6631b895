package featureflag

import com.evdatec.domain.model.featureflag.Feature

/** Answers whether a feature is on. */
interface FeatureFlagController {
    fun isEnabled(feature: Feature): Boolean
}
