/*
 * Lists vehicles of any type T for a single choice, with one extra row at the end that calls the
 * add-vehicle callback. Subclasses only say how to read a plate and an info line from T. The
 * selection and the callback are handed to BaseSelectableAdapter, and row views come from
 * VehicleSelectionAdapter.createRowHolder.
 */
package com.evdatec.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.evdatec.R
import com.evdatec.domain.model.reservation.VehicleDomainModel
import ui.adapter.BaseViewHolder
import vehicle.Vehicle

/** Single choice of a vehicle; the last row adds a vehicle. */
abstract class SingleVehicleAdapter<T : Any>(
    vehicles: List<T>,
    selectedVehicle: T?,
    private val onAddVehicleCallback: () -> Unit,
    onSelectedVehicleCallback: (T) -> Unit,
) : BaseSelectableAdapter(vehicles, selectedVehicle, {
    /**
     * The base callback receives an untyped item, which is cast back to T before the typed
     * callback runs.
     */
    @Suppress("UNCHECKED_CAST")
    onSelectedVehicleCallback(it as T)
}) {
    abstract fun plateOf(vehicle: T): String?

    abstract fun infoOf(vehicle: T): String

    override fun getItem(position: Int): Any? = data.getOrNull(position)

    // One row more than the vehicles, for the add row. Two vehicles give three rows: positions 0
    // and 1 of type 0, and position 2 of type 1.
    override fun getItemCount() = data.size + 1

    override fun getItemViewType(position: Int) = if (position < data.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VehicleSelectionAdapter.createRowHolder(parent, viewType)

    override fun bindItemContent(holder: BaseViewHolder, position: Int) {
        // getItem answers null past the vehicles, which here is only the add row. That row gets
        // the add click, and nothing else is bound.
        @Suppress("UNCHECKED_CAST")
        val vehicle = getItem(position) as T? ?: return holder.itemView.setOnClickListener { onAddVehicleCallback() }
        holder.itemView.findViewById<TextView>(R.id.carPlateNo).text = plateOf(vehicle)
        holder.itemView.findViewById<TextView>(R.id.carInfo).text = infoOf(vehicle)
    }
}

/** Single choice of a reservation's vehicle. */
class SingleDomainVehicleAdapter(
    vehicles: List<VehicleDomainModel>,
    selectedVehicle: VehicleDomainModel?,
    onAddVehicleCallback: () -> Unit,
    onSelectedVehicleCallback: (VehicleDomainModel) -> Unit,
) : SingleVehicleAdapter<VehicleDomainModel>(vehicles, selectedVehicle, onAddVehicleCallback, onSelectedVehicleCallback) {
    /**
     * Falls back to the vehicle's number when it has no licence plate.
     */
    override fun plateOf(vehicle: VehicleDomainModel) = vehicle.licensePlate ?: vehicle.number

    override fun infoOf(vehicle: VehicleDomainModel) = vehicle.makeName
}

/** Single choice of one of the account's vehicles. */
class SingleUiVehicleAdapter(
    vehicles: List<Vehicle>,
    selectedVehicle: Vehicle?,
    onAddVehicleCallback: () -> Unit,
    onSelectedVehicleCallback: (Vehicle) -> Unit,
) : SingleVehicleAdapter<Vehicle>(vehicles, selectedVehicle, onAddVehicleCallback, onSelectedVehicleCallback) {
    override fun plateOf(vehicle: Vehicle) = vehicle.plateNumber

    /**
     * Make and model on one line, separated by a space.
     */
    override fun infoOf(vehicle: Vehicle) = listOf(vehicle.make, vehicle.model).joinToString(separator = " ")
}
