package com.evdatec.domain.model.featureflag

/** The debug menu's own settings, switched like the features they are. */
enum class DebugSettings(override val defaultValue: Boolean) : Feature {
    DEBUG_FIREBASE_FLAGS(false);

    override val key: String
        get() = name
}
