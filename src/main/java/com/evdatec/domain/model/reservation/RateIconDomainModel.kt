package com.evdatec.domain.model.reservation

import java.io.Serializable

/** A benefit that a rate includes, shown as a labelled icon. */
data class RateIconDomainModel(val name: String? = null) : Serializable
