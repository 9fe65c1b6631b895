package app.featureflag

import android.content.SharedPreferences
import com.evdatec.domain.model.featureflag.Feature
import featureflag.runtime.RuntimeFeatureFlagProvider

/**
 * Feature values set at run time, kept in the given preferences; it decides only the features
 * that were set.
 */
class FeatureFlagService(private val source: SharedPreferences) : RuntimeFeatureFlagProvider {

    override fun supports(feature: Feature): Boolean = source.contains(feature.key)

    override fun priority(): Int = 0

    override fun isEnabled(feature: Feature): Boolean = source.getBoolean(feature.key, feature.defaultValue)

    override fun isAvailable(feature: Feature): Boolean = true

    override fun setEnabled(feature: Feature, value: Boolean) {
        source.edit().putBoolean(feature.key, value).apply()
    }
}
