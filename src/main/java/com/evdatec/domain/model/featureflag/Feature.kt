package com.evdatec.domain.model.featureflag

/** A switchable feature and the value it has when no provider decides. */
interface Feature {
    val key: String
    val defaultValue: Boolean
}
