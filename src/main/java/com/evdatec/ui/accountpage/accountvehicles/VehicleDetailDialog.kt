/*
 * Shows one vehicle's details in an AlertDialog built from a view binding, with the licence plate
 * as the title. The make, model and colour rows are removed when blank. Confirm calls the supplied
 * listener and then dismisses, while cancel only dismisses.
 */
package com.evdatec.ui.accountpage.accountvehicles

import vehicle.Vehicle
import android.content.Context
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.databinding.VehicleDetailBinding

class VehicleDetailDialog(
    context: Context, private val vehicle: Vehicle, private val listener: VehicleDetailDialogListener
) : AlertDialog(context) {
    private var binding: VehicleDetailBinding? = null

    interface VehicleDetailDialogListener {
        fun onConfirm()
    }

    init {
        bindVehicleDetails()
    }

    private fun bindVehicleDetails() {
        // Requested from init, before any content exists, since a window feature must be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = VehicleDetailBinding.inflate(layoutInflater, null, false)

        binding?.apply {
            title.text = vehicle.licensePlate
            bindDetailField(vehicle.make, makeOfVehicle, makeOfVehicleTitle)
            bindDetailField(vehicle.model, model, modelTitle)
            bindDetailField(vehicle.color, color, colorTitle)

            // Set after the fields are bound and blank rows removed, so the dialog shows the final
            // layout.
            setView(root)

            bindActionButtons()
        }
    }

    private fun bindActionButtons() {
        binding?.apply {
            confirmButton.setOnClickListener {
                listener.onConfirm()
                dismiss()
            }
            cancelButton.setOnClickListener {
                dismiss()
            }
        }
    }

    // Blank details are removed together with their title label
    private fun bindDetailField(
        detail: String?, detailView: TextView, titleTextView: TextView
    ) {
        binding?.apply {
            if (detail.isNullOrBlank()) {
                detailsContainer.removeView(detailView)
                detailsContainer.removeView(titleTextView)
            } else {
                detailView.text = detail
            }
        }
    }
}
