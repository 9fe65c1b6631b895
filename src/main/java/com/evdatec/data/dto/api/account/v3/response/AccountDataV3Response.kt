package com.evdatec.data.dto.api.account.v3.response

import com.evdatec.domain.model.account.AddressV3
import com.evdatec.domain.model.account.CreditCard
import com.evdatec.domain.model.account.Promotion
import vehicle.Vehicle

/** An account as the v3 account service returns it. */
data class AccountDataV3Response(
    val id: String? = null,
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val phone: String? = null,
    val documentNumber: String? = null,
    val accountKey: String? = null,
    val preferredLocale: String? = null,
    val vehicles: List<Vehicle>? = null,
    val promotions: List<Promotion>? = null,
    val creditCards: List<CreditCard>? = null,
    val billingAddress: AddressV3? = null,
    val homeAddress: AddressV3? = null,
)
