/*
 * An address whose fields are all optional; createEmptyAddress gives Java callers the all-null one
 * as a static method.
 */
package com.evdatec.domain.model.account

import com.evdatec.domain.model.location.Country

data class Address(
    val addressLine1: String? = null,
    val addressLine2: String? = null,
    val postalCode: String? = null,
    val city: String? = null,
    val district: String? = null,
    val streetNr: String? = null,
    val state: String? = null,
    val country: Country? = null,
) {
    companion object {
        @JvmStatic
        fun createEmptyAddress() = Address()
    }
}
