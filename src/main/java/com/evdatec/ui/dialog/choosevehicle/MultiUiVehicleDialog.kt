/*
 * A titled multi-choice dialog over Vehicle items. It hands the list, preselection, limit and
 * add-vehicle callback to a VehicleSelectionAdapter, and gives onSelectedVehicleCallback to the
 * AdapterSubmitDialog base.
 */
package com.evdatec.ui.dialog.choosevehicle

import android.content.Context
import vehicle.Vehicle
import app.ui.dialog.AdapterSubmitDialog
import com.evdatec.R
import com.evdatec.adapter.VehicleSelectionAdapter.VehicleViewHolder
import com.evdatec.adapter.VehicleSelectionAdapter

class MultiUiVehicleDialog(
    context: Context,
    vehicles: List<Vehicle>,
    selectedVehicles: List<Vehicle>,
    selectionLimit: Int,
    onAddVehicleCallback: () -> Unit,
    onSelectedVehicleCallback: (List<Vehicle>) -> Unit,
) : AdapterSubmitDialog<Vehicle, VehicleViewHolder>(
    context,
    R.string.choose_vehicle_title,
    VehicleSelectionAdapter(
        vehicles,
        selectedVehicles,
        selectionLimit,
        onAddVehicleCallback
    ),
    onSelectedVehicleCallback
)
