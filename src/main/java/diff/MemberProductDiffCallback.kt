package diff

import androidx.recyclerview.widget.DiffUtil
import com.evdatec.domain.model.subscription.MemberProductDomainModel

/** Member products are the same item when their ids match, and unchanged when all fields are. */
class MemberProductDiffCallback : DiffUtil.ItemCallback<MemberProductDomainModel>() {
    override fun areItemsTheSame(oldItem: MemberProductDomainModel, newItem: MemberProductDomainModel) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: MemberProductDomainModel, newItem: MemberProductDomainModel) = oldItem == newItem
}
