package com.evdatec.ui

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.model.reservation.ParkingLocation
import com.evdatec.model.mapper.SubscriptionDataMapper
import com.evdatec.ui.subscriptionproducts.SubscriptionProductsActivity
import kotlinx.coroutines.runBlocking
import com.evdatec.ui.activities.page.subscriptions.SubscriptionsPageView
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.mainpage.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.ZonedDateTime

/** The first of a view and the views within it (depth first) that matches, whether shown or not. */
fun firstView(view: View, match: (View) -> Boolean): View? = when {
    match(view) -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstView(view.getChildAt(it), match) }
    else -> null
}

/** The texts that a view and the views within it show. */
fun textsOf(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
    else -> emptyList()
}

/** A dialog's window laid out as the screen shows it, so that its list has its rows. */
fun <T : View> T.laidOutAsShown(): T = apply {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
    layout(0, 0, measuredWidth, measuredHeight)
}

/** The rows of a list, laid out on a tall screen so that every row is there. */
fun RecyclerView.laidOutRows(): List<View> {
    measure(0, 0)
    layout(0, 0, 1080, 10_000)
    return (0 until childCount).map { getChildAt(it) }
}

/**
 * Opens My activity's passes as the app does after joining a waiting list (the main page asked for
 * My activity in the pass flow) and hands the page and its list of passes to the block.
 */
fun <T> onPassesPage(block: (Activity, SubscriptionsPageView, RecyclerView) -> T): T {
    allowLocation()
    val intent = MainActivity.createIntent(RuntimeEnvironment.getApplication(), showMyActivity = true, isSubscriptionFlow = true)
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().use { main ->
        shadowOf(Looper.getMainLooper()).idle()
        val page = firstView(main.get().findViewById(R.id.content_frame)) { it is SubscriptionsPageView } as SubscriptionsPageView
        val passes = page.findViewById<RecyclerView>(R.id.myActivitiesSubRecyclerView)
        awaitMainThread { passes.laidOutRows().isNotEmpty() }
        block(main.get(), page, passes)
    }
}

/** The pass products of Harbour Front from a start day, as the pass map opens them for that car park. */
fun harbourFrontPassProducts(start: ZonedDateTime): Intent =
    SubscriptionProductsActivity.createIntent(RuntimeEnvironment.getApplication(), ParkingTime(start, start), harbourFrontPassCarPark())

/** Harbour Front as the pass map lists it. */
fun harbourFrontPassCarPark() =
    SubscriptionDataMapper.mapToSubscriptionCarParkList(runBlocking { Indigo.getAppServices().subscriptionApi().fetchRates(43.641, -79.379, 25) })
        .single { it.name == "Harbour Front" }

/** One-time parking booked in advance at a car park (in Toronto), as the map hands it to the duration picker. */
fun bookInAdvanceAt(locationId: String) = Indigo.appServices.reservationScreen.run {
    clearSelection()
    showParkingLocation(ParkingLocation().apply { this.locationId = locationId; timeZoneId = "America/Toronto" })
    setReservationType(ReservationType.BOOK_IN_ADVANCE)
}

/** The device lets the app use its location, so the main page doesn't ask for it. */
fun allowLocation() =
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)

/** The device is at the given place, and the app may use its location. */
fun deviceAt(latitude: Double, longitude: Double) {
    allowLocation()
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)).simulateLocation(
        Location(LocationManager.GPS_PROVIDER).also {
            it.latitude = latitude
            it.longitude = longitude
            it.time = System.currentTimeMillis()
        })
}
