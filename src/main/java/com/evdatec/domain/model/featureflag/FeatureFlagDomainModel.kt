package com.evdatec.domain.model.featureflag

/** A feature as a debug list shows it: its state and the row it stands in. */
data class FeatureFlagDomainModel(
    val feature: Feature,
    val isEnabled: Boolean,
    val isEditableViaFirebase: Boolean = false,
    val position: Int = -1,
)
