package com.evdatec.designsystem.view.mypurchase

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.locale.LocaleProvider
import com.evdatec.R
import com.evdatec.domain.model.reservation.ParkingTime
import time.DateTime
import utils.DateUtils

/**
 * The period of a purchase: its title (the layout's android:text), the period once it is chosen,
 * a hint while it isn't, and an arrow while it can be changed.
 */
class PurchaseDurationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val titleView = TextView(context)
    private val periodView = TextView(context)
    private val hintView = TextView(context).apply { setText(R.string.purchase_duration_hint) }
    private val arrowView = TextView(context).apply { text = ">" }

    var text: CharSequence?
        get() = periodView.text
        set(value) {
            periodView.text = value
        }

    init {
        orientation = HORIZONTAL
        isClickable = true
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).apply {
            titleView.text = getText(0)
            recycle()
        }
        val column = LinearLayout(context).apply {
            orientation = VERTICAL
            addView(titleView)
            addView(periodView)
            addView(hintView)
        }
        addView(column, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(arrowView)
    }

    fun setHintVisible(visible: Boolean) {
        hintView.visibility = if (visible) VISIBLE else GONE
    }

    fun setArrowVisible(visible: Boolean) {
        arrowView.visibility = if (visible) VISIBLE else GONE
    }

    private var start: String? = null

    /** Shows the period from its start to its end when [order] is 0, else its end. */
    fun setPeriod(parkingTime: ParkingTime?, order: Int) {
        start = parkingTime?.chosenFromDateTime?.let(::format)
        val end = parkingTime?.chosenToDateTime?.let(::format).orEmpty()
        text = if (order == 0 && start != null) context.getString(R.string.purchase_period, start, end) else end
    }

    /** Shows a period chosen elsewhere, as [setPeriod] does, in at most [maxLines] lines. */
    fun setParkingTime(parkingTime: ParkingTime, order: Int, maxLines: Int = Int.MAX_VALUE) {
        periodView.maxLines = maxLines
        setHintVisible(false)
        setArrowVisible(false)
        setPeriod(parkingTime, order)
    }

    /** Shows no period. */
    fun reset() {
        start = null
        text = ""
    }

    /** Shows only the period's start, for a product that has no end. */
    fun hideEndTime() {
        text = start.orEmpty()
    }

    private fun format(dateTime: DateTime) =
        DateUtils.format(dateTime, context.getString(R.string.purchase_date_pattern), LocaleProvider.getLocale(context))
}
