package com.evdatec.ui.homepage.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.evdatec.R
import com.evdatec.domain.model.reservation.UserReservationDomainModel
import java.util.Locale

/** The parking session that has just ended: where, what it cost, and a button to close it. */
class OngoingSessionCompletedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Filled only by setReservation; empty until then.
     */
    private val summary = TextView(context)
    private val okButton = Button(context).apply { setText(R.string.ok) }

    /**
     * Stacks vertically: the fixed heading, the summary, then the OK button.
     */
    init {
        orientation = VERTICAL
        addView(TextView(context).apply { setText(R.string.home_session_completed) })
        addView(summary)
        addView(okButton)
    }

    fun setOnOkButtonClicked(listener: () -> Unit) = okButton.setOnClickListener { listener() }

    fun setReservation(reservation: UserReservationDomainModel, locale: Locale) {
        // The car park name and a non-empty amount, one per line. A null name or empty amount
        // drops its line, so "Lot A" with "" gives just "Lot A".
        summary.text = listOfNotNull(reservation.carParkName, reservation.amount.takeIf { it.isNotEmpty() })
            .joinToString("\n")
    }
}
