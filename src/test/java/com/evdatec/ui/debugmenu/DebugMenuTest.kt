/*
 * Opens the debug menu from a deep link and checks that its switches change what the app's feature
 * flag controller reports, and that its buttons open its settings and logs. open builds the
 * activity, idles the main looper and hands the activity to the test. switchOf and button find
 * views by walking the decor view. Each navigation step is followed by an idle so posted work
 * settles before the next lookup.
 */
package com.evdatec.ui.debugmenu

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.Indigo
import com.evdatec.domain.model.featureflag.DebugSettings
import com.evdatec.domain.model.featureflag.FeatureFlag
import com.evdatec.ui.debugmenu.activity.DebugMenuActivity
import com.evdatec.ui.firstView
import com.evdatec.ui.laidOutRows
import com.evdatec.ui.textsOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The debug menu, opened by its link, switches what the app reads and lists its log. */
@RunWith(RobolectricTestRunner::class)
class DebugMenuTest {

    @After
    fun stopApp() = stopKoin()

    /**
     * The link's path picks the page that opens, and use closes the controller once the block
     * returns.
     */
    private fun open(link: String, block: (DebugMenuActivity) -> Unit) =
        Robolectric.buildActivity(DebugMenuActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().use {
            shadowOf(Looper.getMainLooper()).idle()
            block(it.get())
        }

    private fun DebugMenuActivity.switchOf(title: String): SwitchCompat {
        // Only rows the RecyclerView has laid out are searched, so a title without a row makes
        // first throw.
        val rows = (firstView(window.decorView) { it is RecyclerView } as RecyclerView).laidOutRows()
        return firstView(rows.first { title in textsOf(it) }) { it is SwitchCompat } as SwitchCompat
    }

    /**
     * The isShown check skips a button with the same label on a page hidden behind another.
     */
    private fun DebugMenuActivity.button(label: String) =
        firstView(window.decorView) { it is Button && it.text == label && it.isShown } as Button

    @Test
    fun aFeatureFlagSwitchedInTheMenuChangesWhatTheAppReads() = open("indigo://debug/feature-flags") { menu ->
        val flags = Indigo.appServices.featureFlagController
        assertTrue(flags.isEnabled(FeatureFlag.NET_PROMOTER_SCORE))

        menu.switchOf("NET_PROMOTER_SCORE").performClick()

        assertFalse(flags.isEnabled(FeatureFlag.NET_PROMOTER_SCORE))
        // Another flag's switch stays on, so the click changed only its own row.
        assertTrue(menu.switchOf("MOST_POPULAR_FLOW").isChecked)
    }

    @Test
    fun theMenuOpensItsSettingsAndThenItsLogs() = open("indigo://debug") { menu ->
        menu.button("Settings").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        menu.switchOf("DEBUG_FIREBASE_FLAGS").performClick()
        assertTrue(Indigo.appServices.featureFlagController.isEnabled(DebugSettings.DEBUG_FIREBASE_FLAGS))

        // Back on the menu, the settings it opened before don't open again by themselves
        firstView(menu.window.decorView) { it.contentDescription == "Back" }!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        menu.button("Logs").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The cast to TextView? gives null when no shown text contains renderer, and the next
        // assertion then fails.
        val log = firstView(menu.window.decorView) { it is TextView && it.isShown && "renderer" in it.text } as TextView?
        assertEquals(View.VISIBLE, log?.visibility)
    }
}
