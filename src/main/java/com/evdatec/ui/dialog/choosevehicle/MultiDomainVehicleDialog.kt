/*
 * A titled multi-choice dialog over domain vehicle models. It hands the list, preselection, limit
 * and add-vehicle callback to a MultiDomainVehicleAdapter, and passes onSelectedVehicleCallback to
 * the AdapterSubmitDialog base. It adds no logic of its own.
 */
package com.evdatec.ui.dialog.choosevehicle

import android.content.Context
import app.ui.dialog.AdapterSubmitDialog
import com.evdatec.R
import com.evdatec.adapter.VehicleSelectionAdapter.VehicleViewHolder
import com.evdatec.adapter.MultiDomainVehicleAdapter
import com.evdatec.domain.model.reservation.VehicleDomainModel

class MultiDomainVehicleDialog(
    context: Context,
    vehicles: List<VehicleDomainModel>,
    selectedVehicles: List<VehicleDomainModel>,
    selectionLimit: Int,
    onAddVehicleCallback: () -> Unit,
    onSelectedVehicleCallback: (List<VehicleDomainModel>) -> Unit,
) : AdapterSubmitDialog<VehicleDomainModel, VehicleViewHolder>(
    context,
    R.string.choose_vehicle_title,
    MultiDomainVehicleAdapter(
        vehicles,
        selectedVehicles,
        selectionLimit,
        onAddVehicleCallback
    ),
    onSelectedVehicleCallback
)
