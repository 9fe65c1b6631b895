package com.evdatec.ui.scanticketpage.scanner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.evdatec.R

/** Stands in for the camera preview while the camera may not be used, with a button that asks for it. */
class ScanTicketBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val messageView = TextView(context).apply { gravity = Gravity.CENTER }
    private val requestButton = Button(context).apply { setText(R.string.scanner_allow_camera) }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        setBackgroundResource(R.color.color_black)
        messageView.setTextColor(context.getColor(R.color.white))
        addView(messageView)
        addView(requestButton)
    }

    fun setNoPermissionText(@StringRes text: Int) = messageView.setText(text)

    fun setOnRequestPermissionButtonClickListener(listener: (View) -> Unit) = requestButton.setOnClickListener(listener)

    /** Dims the background while the ticket number is typed over it. */
    fun setShowOverlay(show: Boolean) {
        alpha = if (show) 1f else DIMMED
    }

    private companion object {
        const val DIMMED = 0.4f
    }
}
