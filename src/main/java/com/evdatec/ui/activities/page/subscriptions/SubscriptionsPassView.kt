package com.evdatec.ui.activities.page.subscriptions

import com.evdatec.data.dto.api.apierror.ErrorResponseV3
import com.evdatec.domain.model.subscription.SubscriptionDomainModel
import com.evdatec.ui.base.BaseView

/** What the passes model reports: the passes of a page, each pass's balance, or why there are none. */
interface SubscriptionsPassView : BaseView {
    fun showPasses(response: List<SubscriptionDomainModel>)
    fun showErrorResponse(error: ErrorResponseV3)
    fun showPassEmpty()
    fun showPassLoaded()
    fun showPassCount(position: Int)
    fun showPassPrice(position: Int, price: Float?)
}
