/*
 * Builds the chosen car park's card in code as a vertical stack of one text view and two buttons.
 * Taps become listener calls that carry the car park last passed to setCarPark. A tap before any
 * car park is set, or with no listener, is ignored.
 */
package com.evdatec.ui.subscriptionmap.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.evdatec.R
import com.evdatec.model.subscription.SubscriptionCarPark

/**
 * The card of the car park picked on the pass map: its name, address and free spaces; a tap opens
 * the car park, Info its details, Book its passes.
 */
class SubscriptionMapInfoWindow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    interface InfoWindowListener {
        fun onInfoClicked(subscriptionCarPark: SubscriptionCarPark)
        fun onBookClicked(subscriptionCarPark: SubscriptionCarPark)
        fun onCarParkClicked(subscriptionCarPark: SubscriptionCarPark)
        fun onPermissionRequested()
    }

    private val details = TextView(context)
    private val infoButton = Button(context).apply { setText(R.string.subscription_map_info) }
    private val bookButton = Button(context).apply { setText(R.string.subscription_map_book) }
    private var listener: InfoWindowListener? = null
    private var carPark: SubscriptionCarPark? = null

    init {
        orientation = VERTICAL
        addView(details)
        addView(infoButton)
        addView(bookButton)
        setOnClickListener { carPark?.let { listener?.onCarParkClicked(it) } }
        infoButton.setOnClickListener { carPark?.let { listener?.onInfoClicked(it) } }
        bookButton.setOnClickListener { carPark?.let { listener?.onBookClicked(it) } }
    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    fun setInfoWindowListener(listener: InfoWindowListener) {
        this.listener = listener
    }

    fun setCarPark(carPark: SubscriptionCarPark) {
        this.carPark = carPark
        // A null name, address or free space count is left out rather than shown as a blank line.
        // For example, with no address the card shows two lines: the name, then the free spaces.
        details.text = listOfNotNull(carPark.name, carPark.address, carPark.freeSpaces?.let {
            context.getString(R.string.subscription_map_free_spaces, it)
        }).joinToString("\n")
    }
}
