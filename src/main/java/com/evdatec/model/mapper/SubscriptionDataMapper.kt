package com.evdatec.model.mapper

import android.content.Context
import com.evdatec.R
import app.domain.DomainMapper
import com.evdatec.data.dto.api.subscriptions.response.SubscriptionCarParkResponse
import com.evdatec.domain.model.subscription.SubscriptionDomainModel
import com.evdatec.domain.model.subscription.VehiclePassInfoDomainModel
import com.evdatec.model.subscription.SubscriptionCarPark
import vehicle.Vehicle

/** The texts a pass shows: its name and how it is paid. */
object SubscriptionDataMapper {

    /** The pass's plan, as its first member product names it, or else its car park. */
    @JvmStatic
    fun getName(context: Context, subscription: SubscriptionDomainModel): String =
        subscription.memberProducts.firstNotNullOfOrNull { it.ratePlanName }
            ?: subscription.locationName
            ?: context.getString(R.string.subscription_default_name)

    @JvmStatic
    fun getPaymentMethodName(context: Context, subscription: SubscriptionDomainModel): String =
        subscription.paymentMethod?.name ?: context.getString(R.string.subscription_no_payment_method)

    /** A vehicle of a pass member as the account's vehicle model, selected as it is on the pass. */
    @JvmStatic
    fun getFromVehiclePassInfoToVehicleModel() = object : DomainMapper<VehiclePassInfoDomainModel, Vehicle> {
        override fun map(from: VehiclePassInfoDomainModel) =
            Vehicle(from.make, from.model, from.color, from.licensePlate, from.state).apply {
                idV3 = from.vehicleId
                isSelected = from.isDeleted != true
            }
    }

    @JvmStatic
    fun mapToSubscriptionCarParkList(response: SubscriptionCarParkResponse): List<SubscriptionCarPark> =
        SubscriptionCarPark.mapFromCarPark(response.content)
}
