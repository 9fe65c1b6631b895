package com.evdatec.designsystem.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import vehicle.Vehicle

/**
 * One vehicle in a list: its plate, and its make and model under it. A click hands the vehicle
 * to the listener.
 */
class VehicleItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val plateView = TextView(context).apply { textSize = 18f }
    private val descriptionView = TextView(context)
    private var vehicle: Vehicle? = null

    init {
        orientation = VERTICAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(plateView)
        addView(descriptionView)
    }

    fun bind(vehicle: Vehicle) {
        this.vehicle = vehicle
        plateView.text = vehicle.licensePlate
        descriptionView.text = listOfNotNull(vehicle.make, vehicle.model).joinToString(" ")
    }

    fun setOnVehicleClickListener(listener: (Vehicle) -> Unit) {
        setOnClickListener { vehicle?.let(listener) }
    }
}
