/*
 * A clickable vertical panel with a message line above a row of two buttons, one-time and
 * subscription, with at most one of them marked selected. A tap on either button first moves the
 * selection to that button's flow and then runs the caller's listener, so the listener sees the
 * updated highlight. setParkingFlow can also be called directly to match the highlight to a flow
 * chosen elsewhere.
 */
package com.evdatec.ui.homepage.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.evdatec.R
import com.evdatec.domain.model.parking.ParkingFlow

/**
 * The home page's parking widget: a greeting or an expired-session line, and the choice between
 * parking one time and a monthly pass. A tap on the widget starts the chosen way of parking.
 */
class ParkingWidgetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val message = TextView(context)
    private val oneTimeButton = Button(context).apply { setText(R.string.home_park_one_time) }
    private val subscriptionButton = Button(context).apply { setText(R.string.home_park_subscription) }

    init {
        orientation = VERTICAL
        isClickable = true
        addView(message)
        addView(LinearLayout(context).apply {
            addView(oneTimeButton)
            addView(subscriptionButton)
        })
        // Starts on the one-time flow so that a button is highlighted before any caller picks one.
        setParkingFlow(ParkingFlow.ONE_TIME)
    }

    /**
     * Replaces any earlier listener on the button. Until one of these setters is called, a tap on
     * that button does not change the selection.
     */
    fun setOnParkOneTimeButtonClickListener(listener: () -> Unit) = oneTimeButton.setOnClickListener {
        setParkingFlow(ParkingFlow.ONE_TIME)
        listener()
    }

    fun setOnSubscriptionButtonClickListener(listener: () -> Unit) = subscriptionButton.setOnClickListener {
        setParkingFlow(ParkingFlow.SUBSCRIPTION)
        listener()
    }

    /**
     * Selection compares by equality, so a ParkingFlow other than these two leaves both buttons
     * unselected.
     */
    fun setParkingFlow(parkingFlow: ParkingFlow) {
        oneTimeButton.isSelected = parkingFlow == ParkingFlow.ONE_TIME
        subscriptionButton.isSelected = parkingFlow == ParkingFlow.SUBSCRIPTION
    }

    fun showWelcomeBanner() = message.setText(R.string.home_welcome)

    fun showSessionExpired() = message.setText(R.string.home_session_expired)
}
