package com.evdatec.model.mapper

import android.content.Context
import com.evdatec.R
import com.evdatec.domain.model.subscription.SubscriptionDomainModel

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
}
