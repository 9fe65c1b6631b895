package com.evdatec.domain.model.subscription

import java.io.Serializable

/**
 * One product of a pass and the parker it is assigned to, if any, with the parker's vehicles.
 */
data class MemberProductDomainModel(
    val id: String,
    val productName: String? = null,
    val ratePlanId: String? = null,
    val ratePlanName: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val isDeactivated: Boolean = false,
    val isDisabled: Boolean = false,
    val isUnoccupied: Boolean = true,
    val firstName: String? = null,
    val lastName: String? = null,
    val emailAddress: String? = null,
    val isSelfService: Boolean = false,
    val vehicles: List<VehiclePassInfoDomainModel> = emptyList(),
) : Serializable
