package com.evdatec.ui.map

import android.location.Location
import app.region.AppConfig
import com.evdatec.domain.model.carparkdata.CarPark
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.SphericalUtil

/** Positions and areas on the map screens. Distances are in metres. */
object MapUtils {
    /** The smallest area shown around a place: this far on each side of it. */
    private const val MIN_BOUNDS_RADIUS = 500.0

    /** How much of its own size a visible area grows by on each side when car parks are loaded. */
    private const val BOUNDS_MARGIN = 0.25

    @JvmStatic
    fun toLatLng(location: Location) = LatLng(location.latitude, location.longitude)

    @JvmStatic
    fun padding() = MIN_BOUNDS_RADIUS

    fun isAvailableForBooking(carPark: CarPark, appConfig: AppConfig) = CarParkPinRules.canBook(carPark, appConfig)

    fun isAvailable(carPark: CarPark) = CarParkPinRules.isSelectable(carPark)

    /** The square of the given half-width around a location. */
    @JvmStatic
    fun boundsAround(location: Location, radius: Double) = boundsAround(toLatLng(location), radius)

    /** A place's viewport, grown to show at least the radius around its position. */
    @JvmStatic
    fun boundsFor(viewport: LatLngBounds, position: LatLng, radius: Double): LatLngBounds {
        val around = boundsAround(position, radius)
        return viewport.including(around.southwest).including(around.northeast)
    }

    /** The visible area with a margin, so that car parks just off screen are loaded too. */
    @JvmStatic
    fun adjustBounds(bounds: LatLngBounds): LatLngBounds {
        val latMargin = (bounds.northeast.latitude - bounds.southwest.latitude) * BOUNDS_MARGIN
        val lngMargin = (bounds.northeast.longitude - bounds.southwest.longitude) * BOUNDS_MARGIN
        return LatLngBounds(
            LatLng(bounds.southwest.latitude - latMargin, bounds.southwest.longitude - lngMargin),
            LatLng(bounds.northeast.latitude + latMargin, bounds.northeast.longitude + lngMargin)
        )
    }

    /** Keeps the top of the map clear, for a camera move that must not end under a panel. */
    @JvmStatic
    fun setPadding(map: GoogleMap, top: Int) = map.setPadding(0, top, 0, 0)

    @JvmStatic
    fun resetPadding(map: GoogleMap) = map.setPadding(0, 0, 0, 0)

    private fun boundsAround(center: LatLng, radius: Double) = LatLngBounds(
        SphericalUtil.computeOffset(center, radius * Math.sqrt(2.0), 225.0),
        SphericalUtil.computeOffset(center, radius * Math.sqrt(2.0), 45.0)
    )
}
