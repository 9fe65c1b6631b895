package com.evdatec.ui.list

import androidx.recyclerview.widget.DiffUtil
import com.evdatec.domain.model.subscription.SubscriptionDomainModel

/** Passes are the same item when their ids match; the list redraws one whose balance or state changed. */
class SubscriptionDiffCallback : DiffUtil.ItemCallback<SubscriptionDomainModel>() {
    override fun areItemsTheSame(oldItem: SubscriptionDomainModel, newItem: SubscriptionDomainModel) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: SubscriptionDomainModel, newItem: SubscriptionDomainModel) =
        oldItem.balance == newItem.balance && oldItem.isInitialized == newItem.isInitialized &&
            oldItem.isExpanded == newItem.isExpanded && oldItem.state == newItem.state
}
