/*
 * Adapter for one section of car park rows, which can show a single message row instead. Each row
 * shows a name, an address, an availability icon, and either a free/total space count or a site
 * status colour. Availability also decides whether a row is enabled. In BOOKABLE_MODE a park is
 * checked for booking against the region's app config; in other modes it is checked for general
 * availability. A click on an enabled row reports the park with this adapter's section type, and a
 * click on any other row reports the park as unavailable.
 */
package app.ui.search

import com.evdatec.R
import app.ui.list.ListAdapterBase
import section.SectionType
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.region.AppConfig
import com.evdatec.Indigo
import com.evdatec.adapter.CarParkListAdapter
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.model.mapper.CarParkDataMapper
import com.evdatec.ui.map.MapMode
import com.evdatec.ui.map.MapUtils

/**
 * Only this private constructor accepts a null listener; both public constructors require one.
 */
class CarParkAdapter private constructor(
    private val context: Context,
    override val sectionTitle: String?,
    private val carParks: MutableList<CarPark>,
    private val listener: CarParkListAdapter.SearchResultListener?,
    private val sectionType: SectionType,
    private val mapMode: MapMode
) : ListAdapterBase() {
    /**
     * While true, the adapter shows one row with the messageResId text in place of the car parks.
     */
    private var showMessage = false
    private var messageResId = R.string.label_no_results

    /**
     * Starts with its own empty list, which setCarParks fills later; the caller chooses the
     * section type.
     */
    constructor(
        context: Context,
        sectionTitle: String?,
        listener: CarParkListAdapter.SearchResultListener,
        sectionType: SectionType,
        mapMode: MapMode
    ) : this(context, sectionTitle, ArrayList<CarPark>(), listener, sectionType, mapMode)

    /**
     * Keeps the caller's list itself, which setCarParks later clears and refills, and always uses
     * the SEARCH section type.
     */
    constructor(
        context: Context,
        sectionTitle: String?,
        carParks: MutableList<CarPark>,
        listener: CarParkListAdapter.SearchResultListener,
        mapMode: MapMode
    ) : this(context, sectionTitle, carParks, listener, SectionType.SEARCH, mapMode)

    override fun getItemViewType(position: Int): Int = 0

    override fun getItemCount() = if (showMessage) 1 else carParks.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup) =
        if (showMessage) inflateMessageView(parent) else bindCarParkView(position, convertView)

    override fun isItemEnabled(position: Int): Boolean {
        // With an empty list, every position is disabled.
        if (carParks.size == 0) return false
        val carPark = carParks[position]
        // The app config is fetched from the region provider on every check rather than being held
        // by the adapter.
        val appConfig = Indigo.getAppServices().getRegionProvider().getAppConfig()
        return isParkAvailable(carPark, appConfig)
    }

    /**
     * Without a listener, clicks are ignored before any availability check runs.
     */
    override fun onItemClick(position: Int) {
        if (listener == null) return
        handleItemClick(position)
    }

    /**
     * The copy is taken first because the argument may be this same list. Clearing it before
     * copying would leave the adapter empty.
     */
    fun setCarParks(carParks: List<CarPark>) {
        val copy = ArrayList(carParks)
        this.carParks.clear()
        this.carParks.addAll(copy)
    }

    fun setMessageResId(messageResId: Int) {
        this.messageResId = messageResId
    }

    fun setShowMessage(showMessage: Boolean) {
        this.showMessage = showMessage
    }

    private fun bindCarParkView(position: Int, convertView: View?): View {
        val park = carParks[position]
        val carParkItemView = reuseCarParkView(convertView)
        carParkItemView.setTitle(park.name)
        carParkItemView.setSubtitle(CarParkDataMapper.getCarParkAddress(park))
        carParkItemView.setInfoIconClickListener {
            listener?.onInfoIconClick(carParks[position])
        }
        carParkItemView.setPinIconClickListener {
            listener?.onPinIconClick()
        }
        bindAvailabilityIcon(carParkItemView, park)
        // Show the space count when both values are known, otherwise fall back to the site status
        val freeSpaces = park.freeSpaces
        val totalSpaces = park.totalSpaces
        // Example: free "12" and total "40" show the count. Free "12" with a blank total falls
        // back to siteStatus, and a null status hides the availability area.
        val hasFreeSpaces = !freeSpaces.isNullOrBlank()
        val hasTotalSpaces = !totalSpaces.isNullOrBlank()
        if (hasFreeSpaces && hasTotalSpaces) {
            carParkItemView.showAvailabilityCount(freeSpaces!!, totalSpaces!!)
        } else {
            val availability = park.siteStatus
            if (availability != null) {
                carParkItemView.setAvailability(availability)
            } else {
                carParkItemView.hideAvailability()
            }
        }
        return carParkItemView
    }

    private fun inflateMessageView(parent: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false)
        val textView = view as TextView
        textView.setText(messageResId)
        return textView
    }

    private fun reuseCarParkView(convertView: View?): CarParkItemView {
        return if (convertView is CarParkItemView) {
            convertView
        } else CarParkItemView(context)
    }

    private fun isParkAvailable(
        park: CarPark,
        appConfig: AppConfig
    ): Boolean {
        return if (mapMode == MapMode.BOOKABLE_MODE) {
            MapUtils.isAvailableForBooking(park, appConfig)
        } else {
            MapUtils.isAvailable(park)
        }
    }

    private fun handleItemClick(position: Int) {
        // Guards the index before isItemEnabled and the listener calls read carParks[position].
        if (carParks.isEmpty()) return

        if (isItemEnabled(position)) {
            listener?.onParkClick(carParks[position], this.sectionType)
        } else {
            listener?.onParkUnavailable(carParks[position])
        }
    }

    private fun bindAvailabilityIcon(carParkItemView: CarParkItemView, park: CarPark) {
        val appConfig = Indigo.getAppServices().getRegionProvider().getAppConfig()
        // The OPnGO check comes first, so a park that matches both checks gets the OPnGO icon.
        when {
            CarParkDataMapper.isOPnGOCarPark(park) -> {
                carParkItemView.showOPnGoIcon()
            }

            CarParkDataMapper.isWestPark(park) -> {
                carParkItemView.setAvailabilityIconForWestParkCarPark(isParkAvailable(park, appConfig))
            }

            else -> {
                carParkItemView.setAvailabilityIconForCarPark(isParkAvailable(park, appConfig))
            }
        }
    }
}
