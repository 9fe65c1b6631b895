package com.evdatec.data.dto.api.subscriptions.request

import com.google.gson.annotations.SerializedName

/** The member of a previewed pass, by its products. */
class SubscriptionMemberRequest(@SerializedName("products") val products: List<SubscriptionProductRequest>)
