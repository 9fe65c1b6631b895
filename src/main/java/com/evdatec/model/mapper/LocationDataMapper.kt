/*
 * Copies an Android Location's latitude and longitude into a LatitudeLongitude through one shared
 * mapper instance.
 */
package com.evdatec.model.mapper

import android.location.Location
import com.evdatec.domain.model.carparkdata.LatitudeLongitude

/** The device's position as a map point. */
object LocationDataMapper {
    val fromLocationToLatitudeLongitude = LocationToLatitudeLongitude()

    class LocationToLatitudeLongitude {
        fun map(location: Location) = LatitudeLongitude(location.latitude, location.longitude)
    }
}
