/*
 * Each vehicle is wrapped in a SelectableItem, marked selected when it is in the preselection. The
 * row count is one more than the number of vehicles, and the extra last row adds a vehicle.
 */
package com.evdatec.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.evdatec.R
import com.evdatec.domain.model.reservation.VehicleDomainModel
import ui.adapter.BaseViewHolder

/**
 * Choice of up to selectionLimit of a reservation's vehicles, preselecting the given ones; the
 * last row adds a vehicle.
 */
class MultiDomainVehicleAdapter(
    vehicles: List<VehicleDomainModel>,
    selectedVehicles: List<VehicleDomainModel>,
    selectionLimit: Int,
    private val onAddVehicleCallback: () -> Unit,
) : SelectableAdapter(selectedVehicles, selectionLimit) {

    private val items = vehicles.map { SelectableItem(it, it in selectedVehicles) }

    override fun getItems() = items

    override fun getEntry(position: Int) = items.getOrNull(position)

    override fun getItemCount() = items.size + 1

    /**
     * View type 0 is a vehicle and 1 is the add row; with 3 vehicles, position 3 is the add row.
     */
    override fun getItemViewType(position: Int) = if (position < items.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VehicleSelectionAdapter.createRowHolder(parent, viewType)

    override fun bindItemView(holder: BaseViewHolder, position: Int) {
        // getEntry gives null past the vehicles, so the add row only gets the add callback and
        // returns early.
        val vehicle = getEntry(position)?.data as VehicleDomainModel?
            ?: return holder.itemView.setOnClickListener { onAddVehicleCallback() }
        holder.itemView.findViewById<TextView>(R.id.carPlateNo).text = vehicle.licensePlate ?: vehicle.number
        holder.itemView.findViewById<TextView>(R.id.carInfo).text = vehicle.makeName
    }
}
