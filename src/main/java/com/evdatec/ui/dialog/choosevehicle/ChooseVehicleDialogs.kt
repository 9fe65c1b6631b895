/*
 * Picks a vehicle selection dialog by selection limit, in two parallel versions: one for
 * VehicleDomainModel lists and one for Vehicle lists. A limit below 1 yields no dialog. A limit of
 * 1 yields a single-choice dialog whose one-vehicle callback is wrapped into a one-element list.
 * Larger limits yield a multi-choice dialog. create only forwards to the Vehicle version, passing
 * onEmpty as the add-vehicle callback.
 */
package com.evdatec.ui.dialog.choosevehicle

import android.content.Context
import vehicle.Vehicle
import app.ui.dialog.TitledDialog
import com.evdatec.domain.model.reservation.VehicleDomainModel

abstract class ChooseVehicleDialogs  {

    companion object VehicleDialogFactory {
        /**
         * The getter returns the companion itself, so callers can reach these functions through
         * ChooseVehicleDialogs.factory.
         */
        val factory get() = this

        /** The account's vehicles, under the names the parker form gives the callbacks. */
        fun create(
            context: Context,
            vehicles: List<Vehicle>,
            selectedVehicles: List<Vehicle>,
            selectionLimit: Int,
            onEmpty: () -> Unit,
            onOkClickListener: (List<Vehicle>) -> Unit,
        ) = createVehicleDialogForUiModels(context, vehicles, selectedVehicles, selectionLimit, onEmpty, onOkClickListener)


        fun createVehicleDialog(
            context: Context,
            vehicles: List<VehicleDomainModel>,
            selectedVehicles: List<VehicleDomainModel>,
            selectionLimit: Int,
            onAddVehicleCallback: () -> Unit,
            onSelectedVehicleCallback: (List<VehicleDomainModel>) -> Unit,
        ): TitledDialog? {
            return when {
                // This returns null straight from the function, so callers must handle a missing
                // dialog, for example when the limit is 0.
                selectionLimit < 1 -> return null
                // Only the first preselected vehicle is used. With selected [A, B] and limit 1, A
                // is preselected, and picking C calls the callback with [C].
                selectionLimit == 1 -> SingleDomainVehicleDialog(
                    context,
                    vehicles,
                    selectedVehicles.firstOrNull(),
                    onAddVehicleCallback,
                    { onSelectedVehicleCallback(listOf(it)) }
                )

                else -> MultiDomainVehicleDialog(
                    context,
                    vehicles,
                    selectedVehicles,
                    selectionLimit,
                    onAddVehicleCallback,
                    onSelectedVehicleCallback
                )
            }
        }

        fun createVehicleDialogForUiModels(
            context: Context,
            vehicles: List<Vehicle>,
            selectedVehicles: List<Vehicle>,
            selectionLimit: Int,
            onAddVehicleCallback: () -> Unit,
            onSelectedVehicleCallback: (List<Vehicle>) -> Unit,
        ): TitledDialog? {
            return when {
                selectionLimit < 1 -> return null
                // This mirrors the domain branches exactly: null below 1, single choice at 1 with
                // a wrapped callback, and multi choice above 1.
                selectionLimit == 1 -> SingleUiVehicleDialog(
                    context,
                    vehicles,
                    selectedVehicles.firstOrNull(),
                    onAddVehicleCallback,
                    { onSelectedVehicleCallback(listOf(it)) }
                )

                else -> MultiUiVehicleDialog(
                    context,
                    vehicles,
                    selectedVehicles,
                    selectionLimit,
                    onAddVehicleCallback,
                    onSelectedVehicleCallback
                )
            }
        }
    }
}
