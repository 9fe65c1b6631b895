/*
 * A clustering-library renderer that sets each car park pin's icon before the pin is drawn and
 * reports every drawn pin through the onClusterItemRendered lambda. In BOOKABLE_MODE a pin gets
 * the billable icon when MapUtils.isAvailableForBooking holds for the region's app config. In any
 * other mode it gets that icon when MapUtils.isAvailable holds.
 */
package com.evdatec.ui.map

import android.content.Context
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.model.carparkdata.CarParkClusterItem
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import util.PinIconFactory

/**
 * Draws the map's car parks: one that the map's mode lets the user pick (book it, or choose it for
 * a ticket) gets the billable pin, any other the normal one. Each rendered pin is reported back.
 */
class ClusterRenderer(
    map: GoogleMap?,
    clusterManager: ClusterManager<ClusterItem>?,
    context: Context,
    private val mapMode: MapMode,
    private val onClusterItemRendered: (Marker?, ClusterItem?) -> Unit,
) : DefaultClusterRenderer<ClusterItem>(context, map, clusterManager) {
    /**
     * Both icons are built once per renderer and reused for every pin.
     */
    private val normalPin = PinIconFactory.create(context, R.drawable.map_pin_normal)
    private val availablePin = PinIconFactory.create(context, R.drawable.map_pin_billable)

    override fun onBeforeClusterItemRendered(item: ClusterItem, markerOptions: MarkerOptions) {
        super.onBeforeClusterItemRendered(item, markerOptions)
        // Handles either a CarParkClusterItem, converted to a CarPark, or a CarPark item. Any
        // other item type gives null.
        val carPark = (item as? CarParkClusterItem)?.let { CarParkClusterItem.mapFromCarParkClusterItem(it) } ?: item as? CarPark
        // On null, the icon set by super is kept.
        carPark?.let { markerOptions.icon(if (isAvailable(it)) availablePin else normalPin) }
    }

    override fun onClusterItemRendered(item: ClusterItem, marker: Marker) {
        super.onClusterItemRendered(item, marker)
        onClusterItemRendered.invoke(marker, item)
    }

    private fun isAvailable(carPark: CarPark) = if (mapMode == MapMode.BOOKABLE_MODE) {
        // The app config is looked up again for each pin rather than kept.
        MapUtils.isAvailableForBooking(carPark, Indigo.getAppServices().getRegionProvider().getAppConfig())
    } else {
        MapUtils.isAvailable(carPark)
    }
}
