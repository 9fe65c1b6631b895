package com.evdatec.ui.scanticketpage.scanner

import android.content.Context
import android.graphics.Canvas
import me.dm7.barcodescanner.core.ViewFinderView

/** The scanning frame over the camera preview; it is drawn only while scanning runs. */
class ScanTicketViewFinder(context: Context) : ViewFinderView(context) {
    private var showOverlay = true

    fun setShowOverlay(show: Boolean) {
        showOverlay = show
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (showOverlay) super.onDraw(canvas)
    }
}
