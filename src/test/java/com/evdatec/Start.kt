package com.evdatec

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.EditText
import android.widget.RatingBar
import android.widget.SeekBar
import android.widget.TextView
import com.evdatec.ui.activity.SingleActivity
import com.evdatec.ui.deviceAt
import com.evdatec.ui.firstView
import com.evdatec.ui.laidOutAsShown
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * The README's start: Robolectric hosts the app from its launcher activity with the real
 * Application, follows the screens the app opens and closes, does what -Dtaps says as a user would
 * (comma separated: a label to tap, or hint=text to type into a field; #id names a view that shows
 * no label; a hosted web form's fields are typed and its button tapped the same way), then opens
 * each link of -Dlinks (comma separated) as Android resolves it through the manifest, and prints what the last screen shows;
 * -Dopen=link starts from the screen that opens that link instead of the launcher. -Dlocation=latitude,longitude is the device's
 * position, with the app allowed to read it.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    private val screens = ArrayDeque<ActivityController<out Activity>>()

    /** What was typed for the fields of a web page's form, by their placeholders. */
    private val pageFields = mutableMapOf<String, String>()

    @Test
    fun start() {
        System.getProperty("location")?.split(',')?.map { it.trim().toDouble() }?.let { (latitude, longitude) -> deviceAt(latitude, longitude) }
        val link = System.getProperty("open")?.let { intentFor(it, RuntimeEnvironment.getApplication()) }
        screens.addLast(Robolectric.buildActivity(link?.let(::screenOf) ?: SingleActivity::class.java, link).setup())
        follow()
        System.getProperty("taps").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.forEach { step ->
            // "label@n": the n-th view of that label on the screen, as a row's button among the list's rows
            val label = step.substringBefore('=').substringBeforeLast('@')
            val nth = step.substringBefore('=').substringAfterLast('@', "1").toIntOrNull() ?: 1
            val labelled = { shown().filter { it is TextView && (it.text.toString() == label || it.hint?.toString() == label) || it.contentDescription?.toString() == label || "#${idName(it)}" == label }.drop(nth - 1) }
            // A label below a list's shown rows: the user scrolls the screen's lists to their end
            val targets = labelled().ifEmpty {
                shown().filterIsInstance<RecyclerView>().forEach { it.scrollToPosition((it.adapter?.itemCount ?: 1) - 1) }
                shadowOf(Looper.getMainLooper()).idle()
                labelled()
            }
            val target = if ('=' in step) targets.firstOrNull { it is EditText } ?: targets.firstOrNull() else targets.firstNotNullOfOrNull { view ->
                generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable || it.parent is AdapterView<*> }
            }
            val page = if (target == null) (shown().firstOrNull { it is WebView } ?: firstView(screens.last().get().window.decorView) { it is WebView }) as WebView? else null
            if (page != null && '=' in step) {
                pageFields[label] = step.substringAfter('=')
                return@forEach
            } else if (page != null && label == HostedWebForm.submitLabel(page)) {
                HostedWebForm.submit(page, pageFields)
                follow()
                return@forEach
            }
            // A slide's label: the user drags its thumb to the end
            val slide = targets.firstNotNullOfOrNull { (it.parent as? ViewGroup)?.let { row -> firstView(row) { it is SeekBar } as SeekBar? } }
            if (target == null && slide != null) {
                shadowOf(slide).onSeekBarChangeListener.run {
                    onStartTrackingTouch(slide)
                    slide.progress = slide.max
                    onStopTrackingTouch(slide)
                }
                follow()
                return@forEach
            }
            checkNotNull(target) { "No \"$label\" on ${screens.last().get().javaClass.simpleName}" }
            val list = target.parent as? AdapterView<*>
            when {
                '=' in step && target is RatingBar -> step.substringAfter('=').toFloat().let {
                    target.rating = it
                    target.onRatingBarChangeListener?.onRatingChanged(target, it, true)
                }
                '=' in step -> (firstView(target) { it is TextView } as TextView).apply { requestFocus() }.text = step.substringAfter('=')
                list != null && !target.isClickable -> list.performItemClick(target, list.getPositionForView(target), 0)
                else -> target.performClick()
            }
            follow()
        }
        System.getProperty("links").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.forEach { link ->
            open(intentFor(link, screens.last().get()))
            follow()
        }
        println("Screen: ${screens.last().get().javaClass.simpleName}")
        shown().forEach { if (it is TextView && it.text.isNotBlank()) println("  ${it.text}") }
    }

    /**
     * Opens what the app starts and returns from what it finishes with its result, until nothing
     * changes for 3 s; the app's clock runs at twice that pace, so its timers (a message that closes
     * its screen) end within that wait.
     */
    private fun follow() {
        var quietUntil = System.currentTimeMillis() + 3_000
        while (System.currentTimeMillis() < quietUntil) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val top = screens.last()
            val next = shadowOf(top.get()).nextStartedActivity
            if (next?.component == null && next?.data != null) println("Opens outside the app: ${next.dataString}")
            if (next?.component != null) {
                open(next)
            } else if (top.get().isFinishing && screens.any { !it.get().isFinishing }) {
                val finished = shadowOf(top.get())
                screens.removeAll { it.get().isFinishing }
                // The screen below gets the finished one's result, if it asked for one
                runCatching { shadowOf(screens.last().get()).receiveResult(top.get().intent, finished.resultCode, finished.resultIntent) }
                screens.last().resume()
            } else {
                Thread.sleep(50)
                continue
            }
            quietUntil = System.currentTimeMillis() + 3_000
        }
    }

    /** The intent that opens a link, for the screen that Android resolves it to through the manifest. */
    private fun intentFor(link: String, context: Context): Intent {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        val screen = checkNotNull(context.packageManager.resolveActivity(view, 0)) { "No screen opens $link" }
        return view.setComponent(ComponentName(screen.activityInfo.packageName, screen.activityInfo.name))
    }

    /** Shows the screen that the intent names over the top one, which pauses. */
    private fun open(intent: Intent) {
        screens.last().pause()
        screens.addLast(Robolectric.buildActivity(screenOf(intent), intent).setup())
    }

    /** The screen class that an intent names. */
    private fun screenOf(intent: Intent) = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)

    /** The views shown on the top screen, the dialog over it (not one left over a screen below) first. */
    private fun shown(): List<View> {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && (it.ownerActivity ?: screens.last().get()) == screens.last().get() }?.window?.decorView?.laidOutAsShown()
        return listOfNotNull(dialog, screens.last().get().window.decorView).flatMap { shown(it) }
    }

    // A view's id from View.generateViewId() names no resource
    private fun idName(view: View) = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null

    private fun shown(view: View): List<View> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> listOf(view)
    }
}
