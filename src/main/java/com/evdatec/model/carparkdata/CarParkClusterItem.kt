package com.evdatec.model.carparkdata

import com.evdatec.domain.model.carparkdata.CarPark
import com.google.maps.android.clustering.ClusterItem

/** A car park's pin on the one-time parking map. */
class CarParkClusterItem(private val carPark: CarPark) : ClusterItem by carPark {
    companion object {
        @JvmStatic
        fun mapFromCarParkClusterItem(clusterItem: CarParkClusterItem) = clusterItem.carPark
    }
}
