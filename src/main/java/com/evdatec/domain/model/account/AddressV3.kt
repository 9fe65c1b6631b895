package com.evdatec.domain.model.account

import com.evdatec.domain.model.location.Country

/** The kinds of address that a v3 account holds. */
enum class AddressType { BILLING, HOME }

/** An address as the v3 account service takes it: its fields and its kind. */
data class AddressV3(
    val addressLine1: String?,
    val addressLine2: String?,
    val postalCode: String?,
    val city: String?,
    val district: String?,
    val streetNumber: String?,
    val state: String?,
    val country: String?,
    val type: AddressType,
) {
    constructor(address: Address, type: AddressType) : this(
        address.addressLine1, address.addressLine2, address.postalCode, address.city,
        address.district, address.streetNr, address.state, address.country?.countryCode, type,
    )

    fun toAddress() = Address(addressLine1, addressLine2, postalCode, city, district, streetNumber, state, Country.fromCountryCode(country))
}
