package com.evdatec.ui.homepage.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.evdatec.R
import com.evdatec.domain.model.account.SessionTimer
import utils.DateUtils
import java.util.Locale

/**
 * The ongoing parking session in full: where and since when, its timer, and the buttons to end
 * it, extend it, add a promo code or minimise it. A session on entry (parking mode) shows its
 * arrival; a booked one (reservation mode) its times, vehicle and price.
 */
class OngoingSessionExpandedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val details = TextView(context)
    private val timer = TextView(context).apply { textSize = 20f }
    private val endButton = Button(context).apply { setText(R.string.home_session_end) }
    private val extendButton = Button(context).apply { setText(R.string.home_session_extend) }
    private val promoCodeButton = Button(context).apply { setText(R.string.home_session_add_promo_code) }
    private val minimiseButton = Button(context).apply { setText(R.string.home_session_minimise) }

    init {
        orientation = VERTICAL
        listOf(minimiseButton, details, timer, endButton, extendButton, promoCodeButton).forEach(::addView)
    }

    fun setOnMinimiseClicked(listener: () -> Unit) = minimiseButton.setOnClickListener { listener() }

    fun setOnEndSessionButtonClicked(listener: () -> Unit) = endButton.setOnClickListener { listener() }

    fun setOnExtendSessionButtonClicked(listener: () -> Unit) = extendButton.setOnClickListener { listener() }

    fun setOnAddPromoCodeClicked(listener: () -> Unit) = promoCodeButton.setOnClickListener { listener() }

    fun setTimer(time: SessionTimer) {
        timer.text = formatTimer(time)
    }

    /** A session that started on entry: the car park, the arrival and its promo code. */
    fun setSessionInfo(
        locationName: String,
        arrivalTime: String,
        gate: String?,
        hasLicensePlatesAdded: Boolean,
        isExpressQRParking: Boolean,
        locale: Locale,
    ) {
        details.text = listOfNotNull(locationName, arrivalTime, gate).joinToString("\n")
        endButton.visibility = if (isExpressQRParking) View.VISIBLE else View.GONE
        promoCodeButton.visibility = if (gate == null && !hasLicensePlatesAdded) View.VISIBLE else View.GONE
    }

    /** A booked session: the car park, its times, vehicle, price and promo code. */
    fun setSessionInfo(
        location: String,
        startDate: String,
        endDate: String,
        licensePlate: String?,
        amount: String?,
        promoCode: String?,
        promoCodeAmount: String?,
        isPreAuth: Boolean,
        isExtendable: Boolean,
        isTicketless: Boolean,
        locale: Locale,
    ) {
        // The service's ISO times, as the other screens show a date and time
        val (start, end) = listOf(startDate, endDate).map { DateUtils.formatDateTime(it, DateUtils.timeFormatPattern(context), locale) }
        details.text = listOfNotNull(location, "$start – $end", licensePlate, amount, promoCode, promoCodeAmount)
            .joinToString("\n")
        extendButton.visibility = if (isExtendable) View.VISIBLE else View.GONE
        promoCodeButton.visibility = if (promoCode == null && !isPreAuth) View.VISIBLE else View.GONE
        endButton.visibility = if (isTicketless) View.VISIBLE else View.GONE
    }

    fun showParkingMode() {
        extendButton.visibility = View.GONE
    }

    fun showReservationMode() {
        timer.visibility = View.VISIBLE
    }
}
