/*
 * Maps a car park's pass products to domain products. Each list is read as empty when null and
 * converted product by product. Every product's rate plans become subscription rates that inherit
 * the product's name, description, availability, credential type and waiting-list fields.
 */
package com.evdatec.data.dto.api.subscriptions.response

import com.evdatec.domain.model.subscription.SubscriptionProductDomainModel
import com.google.gson.annotations.SerializedName

/** The pass products a car park sells, and those only sold through a waiting list. */
class CarParkProductResponse(
    @SerializedName("products") val products: List<Product>?,
    @SerializedName("waitListProducts") val waitListProducts: List<Product>?,
) {
    class Product(
        @SerializedName("code") val code: String,
        @SerializedName("name") val name: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("available") val available: Boolean,
        @SerializedName("credentialType") val credentialType: String?,
        @SerializedName("waitListId") val waitListId: String?,
        @SerializedName("availableWaitListQty") val availableWaitListQty: Int?,
        /** A product sold only through its waiting list comes with its rate plans. */
        @SerializedName("ratePlans") val ratePlans: List<ProductRatePlansResponse.RatePlan>?,
    ) {
        fun toDomain() = SubscriptionProductDomainModel(
            code, name, description, available, credentialType, waitListId, availableWaitListQty,
            ratePlans.orEmpty().map {
                // This response has no car park id, so each rate is built with an empty one.
                it.mapToSubscriptionRate("", name, description, available, credentialType, waitListId, availableWaitListQty)
            },
        )
    }

    /**
     * Both mapping methods return an empty list when their key was absent, never null.
     */
    fun mapToSubscriptionProducts() = products.orEmpty().map { it.toDomain() }

    fun mapToSubscriptionWaitingProducts() = waitListProducts.orEmpty().map { it.toDomain() }
}
