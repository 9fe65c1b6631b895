/*
 * Reads a product's rate plans at a car park. The place names the car park. Each rate plan maps
 * itself to a subscription rate once a caller supplies the car park id and the fields of the
 * product it belongs to.
 */
package com.evdatec.data.dto.api.subscriptions.response

import com.evdatec.domain.model.subscription.SubscriptionRateDomainModel
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/** A product's rate plans at a car park. */
class ProductRatePlansResponse(
    @SerializedName("place") val place: Place?,
    @SerializedName("products") val products: List<Product>?,
    @SerializedName("waitListProducts") val waitListProducts: List<Product>?,
) {
    class Place(@SerializedName("id") val id: String?)

    class Product(@SerializedName("ratePlans") val ratePlans: List<RatePlan>)

    class RatePlan(
        @SerializedName("code") val code: String,
        @SerializedName("name") val name: String?,
        @SerializedName("price") val price: BigDecimal?,
        @SerializedName("currency") val currency: String?,
        @SerializedName("promoCode") val promoCode: String?,
        @SerializedName("productCode") val productCode: String?,
    ) {
        /**
         * Copies its own six fields and the caller's seven into the domain model by position, so
         * the argument order must match the model's constructor.
         */
        fun mapToSubscriptionRate(
            carParkId: String,
            productName: String?,
            productDescription: String?,
            productAvailable: Boolean,
            productCredentialsRequired: String?,
            productWaitListId: String?,
            productWaitListAvailableQuantity: Int?,
        ) = SubscriptionRateDomainModel(
            code, name, price, currency, promoCode, carParkId, productCode, productName, productDescription,
            productAvailable, productCredentialsRequired, productWaitListId, productWaitListAvailableQuantity,
        )
    }
}
