package com.evdatec.model.mapper

import com.evdatec.domain.model.account.Address

/** Formats an account address for display. */
object AddressDataMapper {

    /** Street lines, city, state and postal code, comma separated; blank when the address is empty. */
    @JvmStatic
    fun getFormattedFullAddress(address: Address?): String =
        listOfNotNull(address?.addressLine1, address?.addressLine2, address?.city, address?.state, address?.postalCode)
            .filter { it.isNotBlank() }
            .joinToString(", ")
}
