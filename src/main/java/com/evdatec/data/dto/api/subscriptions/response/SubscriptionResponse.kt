/*
 * Gson models of one pass as the subscription service returns it. The top level carries the pass's
 * state, car park, billing account, effective date and payment method, and nests products and
 * members; each member nests vehicles and tokens. Each class has defaults for every parameter, so
 * Kotlin generates a no-argument constructor. Gson uses it, so a missing key keeps its default,
 * while a key sent as JSON null overwrites it with null, even a non-null String such as id. Dates
 * stay as the service's strings, unparsed.
 */
package com.evdatec.data.dto.api.subscriptions.response

import com.google.gson.annotations.SerializedName

/** A pass of the account as the subscription service answers with it, with its members. */
class SubscriptionResponse(
    @SerializedName("id") val id: String = "",
    @SerializedName("state") val state: String? = null,
    @SerializedName("locationId") val locationId: String? = null,
    @SerializedName("locationName") val locationName: String? = null,
    @SerializedName("billingAccountId") val billingAccountId: String? = null,
    @SerializedName("effectiveDate") val effectiveDate: String? = null,
    @SerializedName("paymentMethod") val paymentMethod: PaymentMethod? = null,
    @SerializedName("products") val products: List<Product>? = null,
    @SerializedName("members") val members: List<Member>? = null,
) {
    /**
     * When the key is missing, active reads false through the constructor default.
     */
    class PaymentMethod(
        @SerializedName("name") val name: String? = null,
        @SerializedName("active") val active: Boolean = false,
    )

    /**
     * A missing productId reads as an empty string, not null.
     */
    class Product(
        @SerializedName("productId") val productId: String = "",
        @SerializedName("productName") val productName: String? = null,
    )

    /**
     * One person on the pass, with the rate plan they hold and its start and end. deactivated,
     * disabled and selfService read false when their keys are missing.
     */
    class Member(
        @SerializedName("id") val id: String = "",
        @SerializedName("productName") val productName: String? = null,
        @SerializedName("ratePlanId") val ratePlanId: String? = null,
        @SerializedName("ratePlanName") val ratePlanName: String? = null,
        @SerializedName("startDate") val startDate: String? = null,
        @SerializedName("endDate") val endDate: String? = null,
        @SerializedName("deactivated") val deactivated: Boolean = false,
        @SerializedName("disabled") val disabled: Boolean = false,
        @SerializedName("firstName") val firstName: String? = null,
        @SerializedName("lastName") val lastName: String? = null,
        @SerializedName("email") val email: String? = null,
        @SerializedName("selfService") val selfService: Boolean = false,
        @SerializedName("vehicles") val vehicles: List<Vehicle>? = null,
        @SerializedName("tokens") val tokens: List<Token>? = null,
    )

    /**
     * isDeleted is a nullable Boolean, unlike the other flags here, so a missing key leaves it
     * null rather than false. vehicleId and plateNumber fall back to empty strings.
     */
    class Vehicle(
        @SerializedName("vehicleId") val vehicleId: String = "",
        @SerializedName("plateNumber") val plateNumber: String = "",
        @SerializedName("color") val color: String? = null,
        @SerializedName("model") val model: String? = null,
        @SerializedName("make") val make: String? = null,
        @SerializedName("state") val state: String? = null,
        @SerializedName("isDeleted") val isDeleted: Boolean? = null,
    )

    /**
     * Every field is nullable with a null default, so a token object with no keys still parses.
     */
    class Token(
        @SerializedName("id") val id: String? = null,
        @SerializedName("accessId") val accessId: String? = null,
        @SerializedName("startDate") val startDate: String? = null,
        @SerializedName("typeCode") val typeCode: String? = null,
    )
}
