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
 * Application, opens each screen the app starts by itself, taps the labels given in -Dtaps (comma
 * separated) as a user would, and prints what the last screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() {
        var activity = opened(Robolectric.buildActivity(SingleActivity::class.java).setup().get())
        System.getProperty("taps").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.forEach { label ->
            val target = shown(activity.window.decorView).firstOrNull { (it as? TextView)?.text?.toString() == label }
                ?: error("No \"$label\" on ${activity.javaClass.simpleName}")
            generateSequence(target) { it.parent as? View }.first { it.isClickable }.performClick()
            activity = opened(activity)
        }
        println("Screen: ${activity.javaClass.simpleName}")
        shown(activity.window.decorView).forEach { if (it is TextView && it.text.isNotBlank()) println("  ${it.text}") }
    }

    /** The last of the screens that the app opens by itself from this one. */
    private fun opened(from: Activity): Activity {
        var activity = from
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(activity).nextStartedActivity ?: return activity
            val screen = next.component?.className ?: return activity
            activity = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity::class.java), next).setup().get()
        }
    }

    private fun shown(view: View): List<View> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> listOf(view)
    }
}
