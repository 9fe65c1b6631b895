package com.evdatec.ui.subscriptionmap

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.evdatec.R
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.model.mapper.CarParkDataMapper
import com.evdatec.model.subscription.SubscriptionCarPark
import util.PinIconFactory

class SubscriptionClusterRenderer(
    private val context: Context,
    mapPinIcon: MapPinIcon,
    map: g2.c_2?,
    clusterItemRegistry: R3.c_2<R3.b_2>?,
    private val onClusterItemRenderListener: (i2.d_2?, R3.b_2?) -> Unit
) : T3.b_2<R3.b_2>(context, map, clusterItemRegistry) {

    private val clusterIconGenerator = X3.b_2(context)
    private val normalPinDescriptor = PinIconFactory.create(context, mapPinIcon.normalPin())
    private val billablePinDescriptor = PinIconFactory.create(context, mapPinIcon.billablePin())

    init {
        // The generator is configured once here and shared by every cluster icon this renderer
        // draws.
        clusterIconGenerator.g(createClusterIconView(context))
        clusterIconGenerator.i(R.style.mapClusterIcon)
    }

    private fun createClusterIconView(context: Context): X3.c_2 {
        // 12 dp in pixels, truncated toward zero: density 2.0 gives 24, and 2.625 gives 31.
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        return X3.c_2(context).apply {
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
    private fun clusterIconResource(cluster: R3.a_2<R3.b_2>?): Int {
        // A null cluster or any item that is not a CarPark gets the diagonal background. A cluster
        // with no items passes all() and gets the plain one.
        return if (cluster?.c()?.all { it is CarPark && CarParkDataMapper.isOPnGOCarPark(it) } == true) {
            R.drawable.cluster_blue_background
        } else {
            R.drawable.cluster_blue_background_diagonal
        }
    }

    private fun applyParkPin(par: SubscriptionCarPark, markerOptions: i2.e_2?) {
        // isExternalBooking is nullable, and only true counts. Null is treated like false.
        when (par.isBillable || par.isExternalBooking == true) {
            true -> markerOptions?.O(billablePinDescriptor)
            false -> markerOptions?.O(normalPinDescriptor)
        }
    }

    override fun F(clusterItem: R3.b_2, options: i2.e_2?) {
        // The base options are built first, and the pin set here overrides them. Items that are
        // not SubscriptionCarPark keep the base options.
        super.F(clusterItem, options)

        (clusterItem as? SubscriptionCarPark)?.let { par ->
            applyParkPin(par, options)
        }
    }

    override fun G(cluster: R3.a_2<R3.b_2>?, markerOptions: i2.e_2?) {
        // The background is reset before every icon because the generator is shared, so the
        // previous cluster's background would otherwise carry over.
        clusterIconGenerator.e(ContextCompat.getDrawable(context, clusterIconResource(cluster)))
        val icon = clusterIconGenerator.d(cluster?.a().toString())
        markerOptions?.O(i2.c_2.a(icon))
    }

    override fun H(item: R3.b_2?, marker: i2.d_2?) {
        super.H(item, marker)

        // Called after the base handling for each rendered item. Either argument may be null.
        onClusterItemRenderListener.invoke(marker, item)
    }
}
