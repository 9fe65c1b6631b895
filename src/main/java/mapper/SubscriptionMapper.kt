/*
 * Converts an untyped list of subscription service items into SubscriptionDomainModel values,
 * keeping their order. Each SubscriptionResponse is mapped field by field, along with its payment
 * method, members, each member's vehicles and tokens, and its products. Null member, vehicle,
 * token and product lists become empty lists.
 */
package mapper

import com.evdatec.data.dto.api.subscriptions.response.SubscriptionResponse
import com.evdatec.domain.model.subscription.MemberProductDomainModel
import com.evdatec.domain.model.subscription.MemberTokenDomainModel
import com.evdatec.domain.model.subscription.PaymentMethodDomainModel
import com.evdatec.domain.model.subscription.SubscriptionDomainModel
import com.evdatec.domain.model.subscription.SubscriptionProductDomainModel
import com.evdatec.domain.model.subscription.VehiclePassInfoDomainModel

/**
 * Turns the passes that the subscription service sends into the passes the app shows. The
 * service's callback hands the list over untyped, so items that are passes already are kept.
 */
object SubscriptionMapper {
    /**
     * Items already of the domain type pass through; any other type, including null, is dropped.
     * For example, [domain, response, "x", null] gives two results.
     */
    fun mapSubscriptions(list: List<*>): List<SubscriptionDomainModel> = list.mapNotNull {
        when (it) {
            is SubscriptionDomainModel -> it
            is SubscriptionResponse -> map(it)
            else -> null
        }
    }

    private fun map(response: SubscriptionResponse): SubscriptionDomainModel {
        // A null members list becomes empty, so both the member list and the token map below are
        // empty rather than failing.
        val members = response.members.orEmpty()
        return SubscriptionDomainModel(
            response.id,
            response.state,
            response.locationId,
            response.locationName,
            response.billingAccountId,
            response.effectiveDate,
            response.paymentMethod?.let { PaymentMethodDomainModel(it.name, it.active) },
            members.map { member ->
                MemberProductDomainModel(
                    id = member.id,
                    productName = member.productName,
                    ratePlanId = member.ratePlanId,
                    ratePlanName = member.ratePlanName,
                    startDate = member.startDate,
                    endDate = member.endDate,
                    isDeactivated = member.deactivated,
                    isDisabled = member.disabled,
                    isUnoccupied = member.firstName.isNullOrBlank() && member.lastName.isNullOrBlank(),
                    firstName = member.firstName,
                    lastName = member.lastName,
                    emailAddress = member.email,
                    isSelfService = member.selfService,
                    vehicles = member.vehicles.orEmpty().map {
                        // A missing vehicles list yields no vehicles; each vehicle copies its
                        // fields in the domain constructor's order.
                        VehiclePassInfoDomainModel(it.vehicleId, it.plateNumber, it.color, it.model, it.make, it.state, it.isDeleted)
                    },
                )
            },
            members.associate { member ->
                member.id to member.tokens.orEmpty().map { MemberTokenDomainModel(it.id, it.accessId, it.startDate, it.typeCode) }
            },
            response.products.orEmpty().map { SubscriptionProductDomainModel(it.productId, it.productName) },
        )
    }
}
