package listitem

import androidx.recyclerview.widget.DiffUtil

/** Rows are the same when they are of one kind and show the same data. */
class ListItemDiffCallback : DiffUtil.ItemCallback<ListItem>() {
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem) =
        oldItem.type == newItem.type && oldItem.data == newItem.data

    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem == newItem
}

/** The feature flag lists compare their rows the same way. */
typealias FeatureFlagDiffCallback = ListItemDiffCallback
