/*
 * Drives the map activity with the device placed before each test. onMap builds the activity in
 * the given MapMode, waits until the list shows at least two names read from the rows' subtitles,
 * and hands the controller and those names to the test. Tests type into the search field, flip the
 * toggle, tap rows or the map, then poll with awaitMainThread until the list, the reservation held
 * by the app services or the started activities show the result. Bookable mode starts the purchase
 * screen, while selectable mode finishes with the chosen car park.
 */
package com.evdatec.ui.map

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.ui.deviceAt
import com.evdatec.ui.firstView
import com.evdatec.ui.laidOutRows
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.mypurchase.MyPurchaseActivity
import com.evdatec.ui.reservation.calendar.CalendarActivity
import com.evdatec.ui.textsOf
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Finding a car park on the map (and the ticket's car park): the map centres on the
 * device, searches by its bounds, lists what it found, and a chosen car park is booked or handed back.
 */
@RunWith(RobolectricTestRunner::class)
class MapSearchTest {

    @Before
    fun deviceInToronto() {
        // The first test expects this position to bring Harbour Front and Central Station inside
        // the map's bounds and leave Old Port Surface Lot outside.
        deviceAt(43.641, -79.379)
    }

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun theMapListsTheCarParksInsideItsBoundsAndNotThoseOutside() = onMap(MapMode.BOOKABLE_MODE) { _, names ->
        assertTrue(names.toString(), "Harbour Front" in names && "Central Station" in names)
        assertTrue(names.toString(), "Old Port Surface Lot" !in names)
    }

    @Test
    fun aCarParkFoundByItsNameIsListedFirstAboveTheCarParksNearby() = onMap(MapMode.BOOKABLE_MODE) { map, _ ->
        map.get().findViewById<TextView>(R.id.search_field).text = "Old Port"
        // Setting the text starts the search, and the wait ends once the found car park tops the
        // list.
        awaitMainThread { rowNames(map.get()).firstOrNull() == "Old Port Surface Lot" }
        val shown = textsOf(map.get().findViewById(R.id.listView))
        assertEquals("Old Port Surface Lot", rowNames(map.get()).first())
        // the device's car parks stay listed, under their own title
        assertTrue(shown.toString(), shown.indexOf("Car parks nearby") in 1 until shown.indexOf("Harbour Front"))
        // it isn't billed through the app and can't be booked: its row has the OPnGO mark, where a bookable car park's pin is green
        assertEquals(R.drawable.ic_opngo_24px, rowPin(map.get(), "Old Port Surface Lot"))
        // createdFromResId tells which drawable resource the row's icon was made from.
        assertEquals(R.drawable.ic_parking_map_green_pin, rowPin(map.get(), "Harbour Front"))
    }

    @Test
    fun aNameThatNoCarParkHasSaysSo() = onMap(MapMode.BOOKABLE_MODE) { map, _ ->
        map.get().findViewById<TextView>(R.id.search_field).text = "Zzyzx"
        val noResults = map.get().getString(R.string.label_no_results)
        awaitMainThread { noResults in textsOf(map.get().findViewById(R.id.listView)) }
        assertTrue(noResults in textsOf(map.get().findViewById(R.id.listView)))
    }

    @Test
    fun aCarParkChosenFromTheListOpensThePurchaseScreenForIt() = onMap(MapMode.BOOKABLE_MODE) { map, _ ->
        choose(map, "Harbour Front")
        // purchase stays true once set, because nextStartedActivity drains each started intent and
        // a later poll would not see it again.
        var purchase = false
        awaitMainThread {
            purchase = purchase || generateSequence { shadowOf(map.get()).nextStartedActivity }
                .any { it.component?.className == MyPurchaseActivity::class.java.name }
            purchase
        }
        assertTrue(purchase)
        // The chosen car park is read back from the reservation held by the app services.
        assertEquals("Harbour Front", Indigo.getAppServices().reservationScreen.getReservation().carPark?.name)
    }

    @Test
    fun anEventFoundByItsNameOpensItsBookingAtItsCarPark() = onMap(MapMode.BOOKABLE_MODE) { map, _ ->
        // no purchase of another test is still in progress
        Indigo.getAppServices().reservationScreen.clearSelection()
        map.get().findViewById<View>(R.id.toggle_switch).performClick()
        map.get().findViewById<TextView>(R.id.search_field).text = "Harbour Lights"
        val list = map.get().findViewById<ListView>(R.id.listView)
        var event: View? = null
        awaitMainThread {
            event = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { row -> textsOf(row).contains("Harbour Lights Concert") }
            event != null
        }
        // performItemClick calls the list's item listener with the row's adapter position, as a
        // tap would.
        list.performItemClick(event, list.getPositionForView(event), 0)
        awaitMainThread { Indigo.getAppServices().reservationScreen.getReservation().parkingProduct != null }
        val reservation = Indigo.getAppServices().reservationScreen.getReservation()
        assertEquals("Harbour Front", reservation.carPark?.name)
        assertEquals("Harbour Lights Concert", reservation.parkingProduct?.eventName)
        assertTrue(generateSequence { shadowOf(map.get()).nextStartedActivity }.any { it.component?.className == MyPurchaseActivity::class.java.name })
    }

    @Test
    fun datesChosenFromTheEventSearchsChipSearchTheEventsBetweenThem() = onMap(MapMode.BOOKABLE_MODE) { map, _ ->
        map.get().findViewById<View>(R.id.toggle_switch).performClick()
        map.get().findViewById<View>(R.id.first_filter_chip).performClick()
        // The chip must start the calendar screen, and its intent is reused to build the calendar
        // activity.
        val asked = shadowOf(map.get()).nextStartedActivity
        assertEquals(CalendarActivity::class.java.name, asked.component?.className)
        val days = listOf(LocalDate.now().plusDays(2), LocalDate.now().plusDays(4))
        Robolectric.buildActivity(CalendarActivity::class.java, asked).setup().use { calendar ->
            val months = calendar.get().findViewById<RecyclerView>(R.id.calendarRecyclerView)
            for (day in days) {
                // A day cell is found by its number in the first laid-out month row for the
                // current month and in the second otherwise, since the two dates may fall in the
                // next month.
                firstView(months.laidOutRows()[if (day.monthValue == LocalDate.now().monthValue) 0 else 1]) { it is TextView && it.text == day.dayOfMonth.toString() }!!.performClick()
                shadowOf(Looper.getMainLooper()).idle()
            }
            (calendar.get().findViewById<View>(R.id.selectButton) as ViewGroup).getChildAt(0).performClick()
            // The calendar's result is not delivered by itself, so the intent it set is passed to
            // the map as the answer to the same request.
            shadowOf(map.get()).receiveResult(asked, Activity.RESULT_OK, shadowOf(calendar.get()).resultIntent)
        }
        val list = map.get().findViewById<ListView>(R.id.listView)
        awaitMainThread { (0 until list.childCount).any { textsOf(list.getChildAt(it)).contains("Harbour Lights Concert") } }
        // The chip's single text must now begin with the first chosen day of the month.
        assertTrue(textsOf(map.get().findViewById(R.id.first_filter_chip)).single().startsWith("${days[0].dayOfMonth} "))
    }

    @Test
    fun theTicketsMapHandsTheChosenCarParkBack() = onMap(MapMode.SELECTABLE_MODE) { map, _ ->
        choose(map, "Central Station")
        // In selectable mode the choice finishes the map instead of starting another screen.
        awaitMainThread { map.get().isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(map.get()).resultCode)
        assertEquals("Central Station", Indigo.getAppServices().ticketReservationView().carPark?.name)
    }

    @Test
    fun aCarParksPinShowsItsPreview() = onMap(MapMode.BOOKABLE_MODE) { map, _ ->
        val fragment = map.get().supportFragmentManager.findFragmentById(R.id.map_view) as SupportMapFragment
        val preview = map.get().findViewById<View>(R.id.map_info_window)
        // the pin stands above its car park's position; tapped until the clustering has drawn it
        awaitMainThread {
            fragment.getMapAsync { googleMap ->
                val at = googleMap.projection.toScreenLocation(LatLng(43.6405, -79.3785))
                for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                    // A down then an up at the same point make one tap, which is sent again on
                    // each poll until the preview shows.
                    fragment.requireView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.x.toFloat(), at.y - 4f, 0))
                }
            }
            preview.visibility == View.VISIBLE
        }
        assertEquals("Harbour Front", preview.findViewById<TextView>(R.id.detailText).text.toString())
    }

    private fun onMap(mode: MapMode, block: (ActivityController<MapActivity>, List<String>) -> Unit) {
        val intent = MapActivity.createIntent(RuntimeEnvironment.getApplication(), mode)
        Robolectric.buildActivity(MapActivity::class.java, intent).setup().use { map ->
            var names = emptyList<String>()
            // names is refreshed on each poll, so the block gets the list as it stood when the
            // wait ended. That can be fewer than two names if 15 seconds passed.
            awaitMainThread { names = rowNames(map.get()); names.size >= 2 }
            block(map, names)
        }
    }

    /**
     * Rows without a row_subtitle view give null and are dropped by mapNotNull, so the list holds
     * names only.
     */
    private fun rowNames(map: MapActivity) = map.findViewById<ListView>(R.id.listView).let { list ->
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.row_subtitle)?.text?.toString() }
    }

    /** The shown row of the car park of that name. */
    private fun row(map: MapActivity, name: String) = map.findViewById<ListView>(R.id.listView).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.row_subtitle)?.text == name }
    }

    private fun rowPin(map: MapActivity, name: String) =
        shadowOf(row(map, name).findViewById<ImageView>(R.id.row_icon).drawable).createdFromResId

    /**
     * row throws when the car park has no shown row in the list.
     */
    private fun choose(map: ActivityController<MapActivity>, name: String) {
        val list = map.get().findViewById<ListView>(R.id.listView)
        val row = row(map.get(), name)
        list.performItemClick(row, list.getPositionForView(row), 0)
    }
}
