/*
 * Fetches shipping options and a pickup address for one location and locale from PortalService at
 * the same time, then folds the two ApiResult values into a single ShippingOptionsResponse.
 */
package com.evdatec.data.provider

import com.evdatec.data.dto.api.portalservice.response.SubscriptionShippingResponse
import com.evdatec.data.services.old.base.ApiResult
import com.evdatec.data.services.old.portal.PortalService
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class ShippingOptionsProvider(private val portalApi: PortalService) {

    data class ShippingOptionsResponse(
        val shippingOptions: List<Any?>,
        val pickUpAddress: SubscriptionShippingResponse?
    )

    // Both requests run concurrently; a failed request yields an empty list or no address
    suspend fun loadShippingOptions(locationId: String, locale: String) = coroutineScope {
        val shippingOptionsInfo = async { portalApi.getShippingOptions(locationId, locale) }
        val pickUpAddressInfo = async { portalApi.getSubscriptionShipping(locationId, locale) }

        /**
         * Both requests are already running, so awaiting in this order adds no delay. Inside
         * coroutineScope, an exception thrown by either call cancels the other and is rethrown.
         */
        val shippingOptionsResponse = shippingOptionsInfo.await()
        val pickUpAddressResponse = pickUpAddressInfo.await()

        val options = if (shippingOptionsResponse is ApiResult.Success)
                /**
                 * A Success carrying null data also becomes an empty list.
                 */
                shippingOptionsResponse.data ?: emptyList()
            else
                emptyList()
        val address = if (pickUpAddressResponse is ApiResult.Success) pickUpAddressResponse.data else null

        ShippingOptionsResponse(shippingOptions = options, pickUpAddress = address)
    }
}
