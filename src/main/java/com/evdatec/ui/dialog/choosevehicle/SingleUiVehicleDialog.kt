/*
 * A titled single-choice dialog over Vehicle items. The optional preselected vehicle and both
 * callbacks go into a SingleUiVehicleAdapter held by AdapterDialog.
 */
package com.evdatec.ui.dialog.choosevehicle

import android.content.Context
import vehicle.Vehicle
import app.ui.dialog.AdapterDialog
import com.evdatec.R
import com.evdatec.adapter.VehicleSelectionAdapter.VehicleViewHolder
import com.evdatec.adapter.SingleUiVehicleAdapter

class SingleUiVehicleDialog(
    context: Context,
    vehicles: List<Vehicle>,
    vehicle: Vehicle?,
    onAddVehicleCallback: () -> Unit,
    onSelectedVehicleCallback: (Vehicle) -> Unit,
) : AdapterDialog<Vehicle, VehicleViewHolder>(
    context,
    R.string.choose_vehicle_title,
    SingleUiVehicleAdapter(vehicles, vehicle, onAddVehicleCallback, onSelectedVehicleCallback)
)
