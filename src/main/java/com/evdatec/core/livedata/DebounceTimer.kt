package com.evdatec.core.livedata

import android.os.Handler
import android.os.Looper

/** Runs an action on the main thread every interval, from one interval after start until stop. */
class DebounceTimer {
    private val handler = Handler(Looper.getMainLooper())
    private var tick: Runnable? = null

    fun isRunning() = tick != null

    fun start(intervalMillis: Long, action: () -> Unit) {
        stop()
        tick = object : Runnable {
            override fun run() {
                action()
                if (tick === this) handler.postDelayed(this, intervalMillis)
            }
        }.also { handler.postDelayed(it, intervalMillis) }
    }

    fun stop() {
        tick?.let(handler::removeCallbacks)
        tick = null
    }
}
