package com.evdatec.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemSubscriptionCarParkBinding
import com.evdatec.model.subscription.SubscriptionCarPark
import com.evdatec.ui.subscriptionmap.MapPinIcon

/** A car park row of the pass map's lists: the row opens the car park, its pin shows it on the map. */
class DataViewHolder(
    private val binding: ItemSubscriptionCarParkBinding,
    private val mapPinIcon: MapPinIcon,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(carPark: SubscriptionCarPark) {
        binding.carParkName.text = carPark.name
        binding.carParkAddress.text = carPark.address
        binding.mapPinButton.setImageResource(if (carPark.isBillable) mapPinIcon.billablePin() else mapPinIcon.normalPin())
    }

    companion object {
        /** Both listeners get the row's adapter position. */
        fun create(
            parent: ViewGroup,
            mapPinIcon: MapPinIcon,
            onClick: (Int) -> Unit,
            onMapPinClick: (Int) -> Unit,
        ): DataViewHolder {
            val binding = ItemSubscriptionCarParkBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return DataViewHolder(binding, mapPinIcon).apply {
                binding.root.setOnClickListener { onClick(bindingAdapterPosition) }
                binding.mapPinButton.setOnClickListener { onMapPinClick(bindingAdapterPosition) }
            }
        }
    }
}
