package com.evdatec.domain.model.subscription

import java.io.Serializable
import java.math.BigDecimal

/** One way a pass's card reaches the parker, with its price and the address it goes to. */
data class DeliveryAddressItemDomainModel(
    val id: String?,
    val accessOptionId: String?,
    val type: DeliveryType?,
    val title: String?,
    val address: String?,
    val price: BigDecimal?,
) : Serializable
