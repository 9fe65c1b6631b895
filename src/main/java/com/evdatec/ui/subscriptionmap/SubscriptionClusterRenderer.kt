/*
 * Draws Google Maps cluster markers for subscription car parks. A single SubscriptionCarPark gets
 * one of two pin descriptors, built once from the given MapPinIcon. A cluster gets a count bubble
 * from a shared IconGenerator that the init block sets up with a padded square text view. The
 * bubble background depends on whether every item is an OPnGO car park, and the supplied listener
 * receives each item marker after the base class renders it.
 */
package com.evdatec.ui.subscriptionmap

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.evdatec.R
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.model.mapper.CarParkDataMapper
import com.evdatec.model.subscription.SubscriptionCarPark
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator
import com.google.maps.android.ui.SquareTextView
import util.PinIconFactory

class SubscriptionClusterRenderer(
    private val context: Context,
    mapPinIcon: MapPinIcon,
    map: GoogleMap?,
    clusterItemRegistry: ClusterManager<ClusterItem>?,
    private val onClusterItemRenderListener: (Marker?, ClusterItem?) -> Unit
) : DefaultClusterRenderer<ClusterItem>(context, map, clusterItemRegistry) {

    /**
     * One generator is shared by all clusters, so its background must be set before each icon is
     * made.
     */
    private val clusterIconGenerator = IconGenerator(context)
    /**
     * Both pin descriptors are created once at construction and reused for every item marker.
     */
    private val normalPinDescriptor = PinIconFactory.create(context, mapPinIcon.normalPin())
    private val billablePinDescriptor = PinIconFactory.create(context, mapPinIcon.billablePin())

    init {
        clusterIconGenerator.setContentView(createClusterIconView(context))
        clusterIconGenerator.setTextAppearance(R.style.mapClusterIcon)
    }

    private fun createClusterIconView(context: Context): SquareTextView {
        // The padding is 12 density-independent pixels in pixels, so a density of 2.0 gives 24 px.
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        return SquareTextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            id = R.id.cluster_icon_view
            setPadding(padding, padding, padding, padding)
        }
    }

    // Clusters made up only of OPnGO car parks get their own background
    @DrawableRes
    private fun clusterIconResource(cluster: Cluster<ClusterItem>?): Int {
        // all returns true for an empty item list. A null cluster or null items compares unequal
        // to true and gets the diagonal background, as does any item that is not a CarPark.
        return if (cluster?.items?.all { it is CarPark && CarParkDataMapper.isOPnGOCarPark(it) } == true) {
            R.drawable.cluster_blue_background
        } else {
            R.drawable.cluster_blue_background_diagonal
        }
    }

    private fun applyParkPin(par: SubscriptionCarPark, markerOptions: MarkerOptions?) {
        // isExternalBooking is nullable and only true counts, so a park that is billable or an
        // external booking gets the billable pin.
        when (par.isBillable || par.isExternalBooking == true) {
            true -> markerOptions?.icon(billablePinDescriptor)
            false -> markerOptions?.icon(normalPinDescriptor)
        }
    }

    /**
     * Items that are not a SubscriptionCarPark keep the options set by the base class.
     */
    override fun onBeforeClusterItemRendered(clusterItem: ClusterItem, options: MarkerOptions) {
        super.onBeforeClusterItemRendered(clusterItem, options)

        (clusterItem as? SubscriptionCarPark)?.let { par ->
            applyParkPin(par, options)
        }
    }

    /**
     * The base method is not called here. The background is set first, then the icon is made from
     * the cluster size, so 37 items show "37".
     */
    override fun onBeforeClusterRendered(cluster: Cluster<ClusterItem>, markerOptions: MarkerOptions) {
        clusterIconGenerator.setBackground(ContextCompat.getDrawable(context, clusterIconResource(cluster)))
        val icon = clusterIconGenerator.makeIcon(cluster.size.toString())
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon))
    }

    /**
     * The listener runs after the base class has handled the marker.
     */
    override fun onClusterItemRendered(item: ClusterItem, marker: Marker) {
        super.onClusterItemRendered(item, marker)

        onClusterItemRenderListener.invoke(marker, item)
    }
}
