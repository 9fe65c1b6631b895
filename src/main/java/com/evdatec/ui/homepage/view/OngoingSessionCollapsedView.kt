package com.evdatec.ui.homepage.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView
import com.evdatec.domain.model.account.SessionTimer
import java.util.Locale

/** The ongoing parking session in one line: its timer, red while it is about to end. */
class OngoingSessionCollapsedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    fun setOnViewClicked(listener: () -> Unit) = setOnClickListener { listener() }

    fun setTimer(time: SessionTimer) {
        text = formatTimer(time)
    }

    fun showNormalTimer() = setTextColor(Color.BLACK)

    fun showWarningTimer() = setTextColor(Color.RED)
}

/** A session timer as hours, minutes and seconds. */
internal fun formatTimer(time: SessionTimer) =
    String.format(Locale.ROOT, "%d:%02d:%02d", time.hours, time.minutes, time.seconds)
