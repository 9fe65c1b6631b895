/*
 * Answers each feature check with the result of the supporting provider with the lowest priority
 * value, or the feature's default value when no provider supports it.
 */
package app.featureflag

import com.evdatec.domain.model.featureflag.Feature
import featureflag.FeatureFlagController
import featureflag.provider.FeatureFlagProvider
import featureflag.runtime.RuntimeFeatureFlagProvider
import java.util.concurrent.CopyOnWriteArrayList

class CompositeFeatureFlagProvider(runtimeFeatureFlagProvider: RuntimeFeatureFlagProvider) : FeatureFlagController {
    private val providers = CopyOnWriteArrayList<FeatureFlagProvider>()

    init {
        providers.add(runtimeFeatureFlagProvider)
    }

    /**
     * Example: if two providers support a feature with priorities 1 and 5, the one with priority 1
     * decides; ties go to the provider added first.
     */
    override fun isEnabled(feature: Feature): Boolean {
        return providers
            .filter { it.supports(feature) }
            .minByOrNull { it.priority() }
            ?.isEnabled(feature) ?: feature.defaultValue
    }
}
