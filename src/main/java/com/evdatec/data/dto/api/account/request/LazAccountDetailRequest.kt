/*
 * Builds the account details body: a few top-level fields plus a nested ParkingIndividualDetail
 * filled from the constructor's personal and address data. The primary constructor's plain
 * parameters are only used to fill that nested object. The secondary constructor, used for
 * sign-up, first calls the primary one and then sets region, password, vehicle and credit card.
 */
package com.evdatec.data.dto.api.account.request

import com.evdatec.data.dto.api.subscriptions.request.VehicleDetailRequest
import com.evdatec.domain.model.account.Address
import com.google.gson.annotations.SerializedName

/**
 * An account's details as the account service saves them: the parker, with their billing and
 * delivery addresses.
 */
class LazAccountDetailRequest(
    email: String?,
    firstName: String?,
    lastName: String?,
    @SerializedName("DeviceInfo") val deviceInfo: String?,
    @SerializedName("BirthDate") val birthDate: String?,
    @SerializedName("LoginPlatform") val loginPlatform: String?,
    billingAddress: Address?,
    deliveryAddress: Address?,
    customerDocumentNumber: String?,
    customerDocumentType: String?,
    phone: String?,
) {
    @SerializedName("Region")
    var region: String? = null

    @SerializedName("Password")
    var password: String? = null

    @SerializedName("Vehicle")
    var vehicle: VehicleDetailRequest? = null

    @SerializedName("CreditCard")
    var creditCard: LazAccountCardRequest? = null

    /** A new account, as the sign-up steps create it. */
    constructor(
        email: String?,
        firstName: String?,
        lastName: String?,
        region: String?,
        countryCode: String?,
        password: String,
        vehicle: VehicleDetailRequest?,
        creditCard: LazAccountCardRequest?,
        phoneNumber: String? = null,
        cpfNumber: String? = null,
        billingAddress: Address?,
        deliveryAddress: Address?,
    ) : this(email, firstName, lastName, null, null, countryCode, billingAddress, deliveryAddress, cpfNumber, null, phoneNumber) {
        // The delegation above leaves device info, birth date and document type null, and sends
        // cpfNumber as the document number. Kotlin runs the primary constructor, including the
        // parkingIndividualDetail initializer, before this body, so these four fields are set
        // last.
        this.region = region
        this.password = password
        this.vehicle = vehicle
        this.creditCard = creditCard
    }

    /**
     * Filled once, at construction. The billing first and last name repeat the parker's own name.
     */
    @SerializedName("ParkingIndividualDetail")
    val parkingIndividualDetail = ParkingIndividualDetail().apply {
        this.email = email
        this.firstName = firstName
        this.lastName = lastName
        billingFirstName = firstName
        billingLastName = lastName
        this.customerDocumentNumber = customerDocumentNumber
        this.customerDocumentType = customerDocumentType
        this.phone = phone
        // A null address leaves all eight billing fields null. For a present address, only its
        // country's code is sent, not the country itself.
        billingAddress?.let {
            billingAddress1 = it.addressLine1
            billingAddress2 = it.addressLine2
            billingPostalCode = it.postalCode
            billingCity = it.city
            billingState = it.state
            billingDistrict = it.district
            billingStreetNr = it.streetNr
            billingCountry = it.country?.countryCode
        }
        deliveryAddress?.let {
            // this. selects the nested field, because the constructor parameter has the same name.
            this.deliveryAddress = it.addressLine1
            deliveryAddress2 = it.addressLine2
            deliveryPostCode = it.postalCode
            deliveryCity = it.city
            deliveryState = it.state
            deliveryDistrict = it.district
            deliveryStreetNr = it.streetNr
            deliveryCountry = it.country?.countryCode
        }
    }

    class ParkingIndividualDetail {
        var email: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var billingFirstName: String? = null
        var billingLastName: String? = null
        var customerDocumentNumber: String? = null
        var customerDocumentType: String? = null
        var phone: String? = null
        var billingAddress1: String? = null
        var billingAddress2: String? = null
        var billingPostalCode: String? = null
        var billingCity: String? = null
        var billingState: String? = null
        var billingDistrict: String? = null
        var billingStreetNr: String? = null
        var billingCountry: String? = null
        var deliveryAddress: String? = null
        var deliveryAddress2: String? = null
        var deliveryPostCode: String? = null
        var deliveryCity: String? = null
        var deliveryState: String? = null
        var deliveryDistrict: String? = null
        var deliveryStreetNr: String? = null
        var deliveryCountry: String? = null
    }
}
