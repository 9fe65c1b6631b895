/*
 * A titled single-choice dialog over domain vehicle models. Both callbacks and the optional
 * preselected model go into a SingleDomainVehicleAdapter, not to the AdapterDialog base.
 */
package com.evdatec.ui.dialog.choosevehicle

import android.content.Context
import app.ui.dialog.AdapterDialog
import com.evdatec.R
import com.evdatec.adapter.VehicleSelectionAdapter.VehicleViewHolder
import com.evdatec.adapter.SingleDomainVehicleAdapter
import com.evdatec.domain.model.reservation.VehicleDomainModel

class SingleDomainVehicleDialog(
    context: Context,
    vehicles: List<VehicleDomainModel>,
    model: VehicleDomainModel?,
    onAddVehicleCallback: () -> Unit,
    onSelectedVehicleCallback: (VehicleDomainModel) -> Unit,
) : AdapterDialog<VehicleDomainModel, VehicleViewHolder>(
    context,
    R.string.choose_vehicle_title,
    SingleDomainVehicleAdapter(vehicles, model, onAddVehicleCallback, onSelectedVehicleCallback)
)
