package com.evdatec

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evdatec.ui.activity.SingleActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The README's start: Robolectric hosts the app from its launcher activity with the real
 * Application, opens each screen the app starts by itself, and prints what the last one shows.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() {
        var activity: Activity = Robolectric.buildActivity(SingleActivity::class.java).setup().get()
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(activity).nextStartedActivity ?: break
            val screen = next.component?.className ?: break
            activity = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity::class.java), next).setup().get()
        }
        println("Screen: ${activity.javaClass.simpleName}")
        printShown(activity.window.decorView)
    }

    private fun printShown(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printShown(view.getChildAt(it)) }
    }
}
