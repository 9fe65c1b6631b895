/*
 * Lists the user's vehicles as checkable rows followed by one fixed "add vehicle" row, built on
 * SelectableAdapter, which is given the preselected vehicles and a selection limit. The rows are
 * built once, on first use, as SelectableItems whose initial selection comes from matching against
 * selectedVehicles. Positions inside the item list are vehicle rows (view type 0), and the
 * position after them is the add row (1), which only forwards taps to onAddVehicleCallback.
 * VehicleViewHolder shows selection through its checkbox and two text colours and reports that
 * checkbox as its checked state.
 */
package com.evdatec.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.evdatec.R
import vehicle.Vehicle
import ui.adapter.BaseViewHolder

class VehicleSelectionAdapter(
    private val vehicles: List<Vehicle>,
    private val selectedVehicles: List<Vehicle>,
    selectionLimit: Int,
    private val onAddVehicleCallback: () -> Unit
) : SelectableAdapter(selectedVehicles, selectionLimit) {

    companion object {
        /** A vehicle row (view type 0) or the trailing add row (1) of the vehicle choosers. */
        fun createRowHolder(parent: ViewGroup, viewType: Int) = VehicleViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(if (viewType == 0) R.layout.item_car_select else R.layout.item_add_icon, parent, false)
        )
    }

    class VehicleViewHolder(itemView: View) : BaseViewHolder(itemView) {

        /**
         * When selected, the plate and the info text both turn blue. When not selected, the plate
         * turns black38 and the info text turns greyBlue.
         */
        override fun setSelectedState(isSelected: Boolean) {
            itemView.findViewById<CheckBox>(R.id.carSelect).isChecked = isSelected
            val plateColor = if (isSelected)
                resolveColor(itemView, R.color.awesomeBlue)
                else resolveColor(itemView, R.color.black38)
            val carInfoColor = if (isSelected)
                resolveColor(itemView, R.color.awesomeBlue)
                else resolveColor(itemView, R.color.greyBlue)
            itemView.findViewById<TextView>(R.id.carPlateNo).setTextColor(plateColor)
            itemView.findViewById<TextView>(R.id.carInfo).setTextColor(carInfoColor)
        }

        /**
         * The checked state is read back from the checkbox, so it reflects what the row currently
         * shows.
         */
        override fun isChecked(): Boolean {
            return itemView.findViewById<CheckBox>(R.id.carSelect).isChecked
        }
    }

    /**
     * The list is computed on first access and cached, so it is not rebuilt afterwards.
     */
    private val adapterItems by lazy {
        buildItemList(vehicles, selectedVehicles)
    }

    override fun getItems(): List<SelectableItem> {
        return adapterItems
    }

    override fun getEntry(position: Int): SelectableItem? {
        return getItems().getOrNull(position)
    }

    // One extra row at the end for the "add vehicle" item
    override fun getItemCount(): Int {
        return getItems().size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 vehicles, positions 0–2 are vehicle rows (type 0) and position 3 is the add row
        // (type 1).
        return if (position < getItems().size) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleViewHolder =
        createRowHolder(parent, viewType)

    override fun bindItemView(holder: BaseViewHolder, position: Int) {
        // The add row is recognised by its view type, since getEntry returns null for its
        // position.
        if (holder.itemViewType == 1) {
            bindAddButton(holder.itemView)
        } else {
            // getOrNull yields null for a position past the list, and in that case nothing is
            // bound.
            getEntry(position)?.let {
                bindVehicle(holder.itemView, it.data as Vehicle, it.isSelected())
            }
        }
    }

    private fun bindAddButton(view: View) {
        view.setOnClickListener {
            onAddVehicleCallback.invoke()
        }
    }

    private fun bindVehicle(
        view: View,
        vehicle: Vehicle,
        isSelected: Boolean
    ) {
        view.findViewById<TextView>(R.id.carPlateNo).text = vehicle.plateNumber
        view.findViewById<TextView>(R.id.carInfo).text =
            listOf(vehicle.make, vehicle.model).joinToString(separator = " ")
        view.findViewById<CheckBox>(R.id.carSelect).isSelected = isSelected
    }

    // A vehicle counts as selected when a selected one has the same id and plate number
    private fun buildItemList(
        vehicles: List<Vehicle>,
        selectedVehicles: List<Vehicle>
    ): List<SelectableItem> {
        // Both fields must match. A selected vehicle with the same id but a different plate number
        // leaves this vehicle unselected.
        return vehicles.map { vehicle ->
            SelectableItem(
                vehicle,
                selectedVehicles.any { it.id == vehicle.id && it.plateNumber == vehicle.plateNumber })
        }
    }
}
