/*
 * Keeps the list of debug feature flags. It builds one model per DebugSettings value, taking the
 * enabled state from the runtime provider, and publishes the list on construction. Updates write
 * the new state to the provider, replace the entry at the item's position and publish the list
 * again.
 */
package com.evdatec.ui.debugmenu.fragment.debugsettings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evdatec.core.livedata.asImmutable
import com.evdatec.domain.model.featureflag.DebugSettings
import com.evdatec.domain.model.featureflag.FeatureFlagDomainModel
import featureflag.runtime.RuntimeFeatureFlagProvider

internal class DebugSettingsViewModel(
    private val runtimeFeatureFlagProvider: RuntimeFeatureFlagProvider
) : ViewModel() {

    private val settingsState = MutableLiveData(listOf<FeatureFlagDomainModel>())

    val settingsLiveData = settingsState.asImmutable()

    /**
     * The list published through settingsState. Updates change this same instance in place.
     */
    private var featureFlags: MutableList<FeatureFlagDomainModel> = mutableListOf()

    init {
        loadFeatureFlags()
    }

    private fun loadFeatureFlags() {
        featureFlags = DebugSettings.values().map { settings ->
            FeatureFlagDomainModel(
                settings,
                runtimeFeatureFlagProvider.isEnabled(settings)
            )
        }.toMutableList()
        settingsState.setValue(featureFlags)
    }

    fun updateFeatureFlag(item: FeatureFlagDomainModel) {
        // Out-of-range positions are ignored: with 3 flags, position 3 or -1 changes neither the
        // provider nor the list.
        if (item.position >= 0 && item.position < featureFlags.size) {
            runtimeFeatureFlagProvider.setEnabled(item.feature, item.isEnabled)
            featureFlags[item.position] = item
            settingsState.setValue(featureFlags)
        }
    }

}
