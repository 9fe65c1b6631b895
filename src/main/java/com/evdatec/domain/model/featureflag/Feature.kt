package com.evdatec.domain.model.featureflag

/** A switchable feature and the value it has when no provider decides. */
interface Feature {
    val key: String
    val defaultValue: Boolean

    /** What a debug list shows for it. */
    val title: String
        get() = key

    val explanation: String
        get() = "Default: " + if (defaultValue) "on" else "off"
}
