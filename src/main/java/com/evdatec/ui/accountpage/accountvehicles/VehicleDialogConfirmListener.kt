/*
 * Lets confirming the detail dialog save its vehicle through the layout's presenter.
 */
package com.evdatec.ui.accountpage.accountvehicles

import vehicle.Vehicle

class VehicleDialogConfirmListener(
    private val layout: AccountVehiclesLayout,
    private val vehicle: Vehicle
) :
    VehicleDetailDialog.VehicleDetailDialogListener {
    override fun onConfirm() {
        layout.presenter.saveVehicle(vehicle)
    }
}
