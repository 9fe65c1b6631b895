/*
 * Builds the list of available runtime feature flags once, when the view model is created, and
 * publishes it through LiveData. When a flag is toggled, the model's enabled state is written to
 * the runtime provider first. The published list is then replaced with a new list holding the
 * updated entry. flagsState is the single shared state: it is seeded empty, filled by loadFlags in
 * init, and read back by toggleFlag.
 */
package com.evdatec.ui.debugmenu.fragment.featureflags

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evdatec.core.livedata.asLiveData
import com.evdatec.domain.model.featureflag.DebugSettings
import com.evdatec.domain.model.featureflag.Feature
import com.evdatec.domain.model.featureflag.FeatureFlag
import com.evdatec.domain.model.featureflag.FeatureFlagDomainModel
import featureflag.FeatureFlagController
import featureflag.runtime.RuntimeFeatureFlagProvider
import java.util.stream.Collectors
import java.util.stream.Stream

class FeatureFlagsViewModel(
  private val featureFlagController: FeatureFlagController,
  private val runtimeFeatureFlagProvider: RuntimeFeatureFlagProvider,
) : ViewModel() {

    /**
     * Seeded with an empty list so the value is never null. The !! in toggleFlag relies on this.
     */
    private val flagsState = MutableLiveData<List<FeatureFlagDomainModel>>(emptyList())
    val flags: LiveData<List<FeatureFlagDomainModel>>
        get() = flagsState.asLiveData()

    init {
        loadFlags()
    }

    private fun loadFlags() {
        // Keeps only the enum entries the provider reports as available, then snapshots each
        // entry's current enabled state. setValue has to run on the main thread, so this view
        // model must be constructed there.
        FeatureFlag.entries
            .filter { runtimeFeatureFlagProvider.isAvailable(it) }
            .map { feature ->
                FeatureFlagDomainModel(
                    feature = feature,
                    isEnabled = runtimeFeatureFlagProvider.isEnabled(feature),
                    isEditableViaFirebase = isDebugFirebaseFlagsEnabled(feature),
                )
            }
            .also { featureFlagList -> flagsState.setValue(featureFlagList) }
    }

    /**
     * The feature argument is not used. One global debug setting is read, so every entry gets the
     * same isEditableViaFirebase value.
     */
    private fun isDebugFirebaseFlagsEnabled(feature: Feature): Boolean {
        return featureFlagController.isEnabled(DebugSettings.DEBUG_FIREBASE_FLAGS)
    }

    private fun applyFlagChange(featureFlag: FeatureFlagDomainModel) {
        // Stores the model's isEnabled as given. Nothing here inverts it, so the caller must pass
        // the already-flipped state.
        runtimeFeatureFlagProvider.setEnabled(
            feature = featureFlag.feature,
            value = featureFlag.isEnabled,
        )
    }

    // Replaces the entry of the changed feature with the updated model
    private fun updateFlagInList(
        flags: Stream<FeatureFlagDomainModel>,
        flagModel: FeatureFlagDomainModel
    ) = flags.map { item -> if (item.feature == flagModel.feature) flagModel else item }

    fun toggleFlag(featureFlagToToggle: FeatureFlagDomainModel) {
        val currentItems = flagsState.value!!

        // Drops toggles whose position falls outside the current list. For example, with 3 entries
        // a position of 3 or -1 changes nothing. The replacement below matches by feature, not by
        // position.
        if (featureFlagToToggle.position !in currentItems.indices) return
        applyFlagChange(featureFlagToToggle)
        // Posts a fresh list so observers receive a new instance. Any entry with the same feature
        // is replaced by the passed model.
        flagsState.setValue(
            updateFlagInList(currentItems.stream(), featureFlagToToggle)
                .collect(Collectors.toList<FeatureFlagDomainModel>())
        )
    }
}
