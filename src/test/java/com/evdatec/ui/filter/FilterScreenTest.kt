package com.evdatec.ui.filter

import android.app.Activity
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import org.robolectric.RuntimeEnvironment
import com.evdatec.R
import com.evdatec.ui.filter.FilterActivity.Companion.extractSelectedFilters
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Map filters: the screen lists the region's filters with the ones the map passed in
 * ticked, and hands the ticked ones back when they are applied.
 */
@RunWith(RobolectricTestRunner::class)
class FilterScreenTest {

    private companion object {
        // The toolbar's close and end (clear) buttons, in the order it adds its views.
        const val CLOSE_BUTTON = 2
        const val END_BUTTON = 3
    }

    @After
    fun stopContainer() {
        stopKoin()
    }

    private fun openWith(selected: List<FilterOption>) = Robolectric.buildActivity(
        FilterActivity::class.java,
        FilterActivity.createIntent(RuntimeEnvironment.getApplication(), selected)
    ).setup()

    private fun FilterActivity.box(option: FilterOption): CheckBox? =
        findViewById<LinearLayout>(R.id.filtersContainer).findViewWithTag(option.name)

    @Test
    fun appliedFiltersGoBackToTheMap() {
        openWith(listOf(FilterOption.WC)).use { controller ->
            val screen = controller.get()
            // Pay as you go is listed only with the QR code flow's feature flag, which is off.
            assertEquals(FilterOption.entries.size - 1, screen.findViewById<LinearLayout>(R.id.filtersContainer).childCount)
            assertNull(screen.box(FilterOption.PAY_AS_YOU_GO))
            assertTrue(screen.box(FilterOption.WC)!!.isChecked)

            screen.box(FilterOption.ELECTRIC_CHARGING)!!.performClick()
            screen.findViewById<ViewGroup>(R.id.applyButton).getChildAt(0).performClick()

            val result = shadowOf(screen)
            assertEquals(Activity.RESULT_OK, result.resultCode)
            assertEquals(listOf(FilterOption.ELECTRIC_CHARGING, FilterOption.WC), result.resultIntent.extractSelectedFilters())
            assertTrue(screen.isFinishing)
        }
    }

    @Test
    fun clearUnticksEveryFilterAndCloseCancels() {
        openWith(listOf(FilterOption.WC, FilterOption.GARAGE)).use { controller ->
            val screen = controller.get()
            val toolbar = screen.findViewById<ViewGroup>(R.id.toolbar)
            toolbar.getChildAt(END_BUTTON).performClick()
            assertTrue(FilterOption.entries.none { screen.box(it)?.isChecked == true })

            toolbar.getChildAt(CLOSE_BUTTON).performClick()
            assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
            assertTrue(screen.isFinishing)
        }
    }
}
