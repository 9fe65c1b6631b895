/*
 * Shows feature flags as rows with a title, an explanation and a switch, and shows any non-DATA
 * item as an empty placeholder. Each item's type picks the holder in onCreateViewHolder and
 * decides whether onBindViewHolder fills it. Flipping a switch hands clickListener a copy of the
 * flag with the new state and the row's adapter position, and the adapter's own list is left
 * unchanged.
 */
package com.evdatec.adapter

import listitem.FeatureFlagDiffCallback
import listitem.ListItem
import listitem.ListItemType
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import databinding.FeatureFlagItemBinding
import databinding.PlaceholderItemBinding
import com.evdatec.domain.model.featureflag.FeatureFlagDomainModel

class FeatureFlagAdapter(private val clickListener: (FeatureFlagDomainModel) -> Unit): ListAdapter<ListItem, RecyclerView.ViewHolder>(FeatureFlagDiffCallback()) {

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return item.type.viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder makes a FeatureFlagViewHolder for every DATA
        // view type, and placeholder rows need no binding.
        if (getItem(position).type == ListItemType.DATA) {
            (holder as FeatureFlagViewHolder).bind(getItem(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return if (viewType == ListItemType.DATA.viewType) {
            val binding: FeatureFlagItemBinding = FeatureFlagItemBinding.inflate(layoutInflater, parent, false)
            FeatureFlagViewHolder(binding = binding, clickListener = clickListener)
        } else {
            val binding: PlaceholderItemBinding = PlaceholderItemBinding.inflate(layoutInflater, parent, false)
            FallbackViewHolder(binding)
        }
    }

    private class FeatureFlagViewHolder(
        private val binding: FeatureFlagItemBinding,
        private val clickListener: (FeatureFlagDomainModel) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: ListItem) {
            // A null payload skips the block, so the row keeps showing whatever it was last bound
            // to.
            val featureFlag = data.data as FeatureFlagDomainModel?
            featureFlag?.let { itemData ->
                with(binding) {
                    tvTitle.text = itemData.feature.title
                    tvExplanation.text = itemData.feature.explanation
                    // Clearing the listener first stops a recycled holder from reporting a change
                    // for its previous flag when isChecked is set for the new one.
                    swFlagToggle.setOnCheckedChangeListener(null)
                    swFlagToggle.isChecked = itemData.isEnabled
                    swFlagToggle.setOnCheckedChangeListener { button, isChecked ->
                        onItemChecked(binding, this@FeatureFlagViewHolder, itemData, button, isChecked)
                    }
                }
            }
        }

        private fun onItemChecked(binding: FeatureFlagItemBinding, holder: FeatureFlagViewHolder, itemData: FeatureFlagDomainModel, button: CompoundButton, isChecked: Boolean) {
            binding.swFlagToggle.isChecked = isChecked
            // The position is read at click time, so it follows moves made since bind; it is
            // NO_POSITION (-1) once the row has left the adapter.
            clickListener.invoke(itemData.copy(isEnabled = isChecked, position = holder.adapterPosition))
        }
    }

    private class FallbackViewHolder(binding: PlaceholderItemBinding) : RecyclerView.ViewHolder(binding.root)
}
