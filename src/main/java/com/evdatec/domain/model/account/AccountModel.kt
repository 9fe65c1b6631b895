/*
 * Holds the signed-in account; the flat profile properties below read through to userInfo on each
 * access, so replacing userInfo changes them all at once.
 */
package com.evdatec.domain.model.account

import vehicle.Vehicle

/**
 * The signed-in account as the app keeps it.
 */
data class AccountModel(
    var token: String? = null,
    var idV3: String = "",
    var userInfo: UserInfo = UserInfo(),
    var accountKey: String? = null,
    var promotions: List<Promotion> = emptyList(),
    var qrCode: String = "",
    var creditCards: List<CreditCard> = emptyList(),
    var parkingIndividualDetail: ParkingIndividualDetail? = null,
) {
    /**
     * Empty when parkingIndividualDetail is null.
     */
    val vehicles: List<Vehicle>
        get() = parkingIndividualDetail?.vehicles.orEmpty()

    val email: String
        get() = userInfo.email
    /**
     * UserInfo.id is a body property, so a userInfo.copy() carries 0 unless id is set again, and
     * it is left out of UserInfo's equality.
     */
    val id: Long
        get() = userInfo.id
    val firstName: String
        get() = userInfo.firstName
    val lastName: String
        get() = userInfo.lastName
    val phone: String
        get() = userInfo.phone
    val documentNumber: String
        get() = userInfo.documentNumber
    val documentType: String
        get() = userInfo.documentType
    val billingAddress: Address
        get() = userInfo.billingAddress
    val deliveryAddress: Address
        get() = userInfo.deliveryAddress
}

/** The parker's own details that the account holds: its vehicles. */
data class ParkingIndividualDetail(val vehicles: List<Vehicle> = emptyList())
