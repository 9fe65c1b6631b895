package com.evdatec.adapter

import android.content.Context
import app.ui.list.SectionListAdapter
import app.ui.search.CarParkAdapter
import com.evdatec.R
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.ui.map.MapMode
import com.google.android.libraries.places.api.model.AutocompletePrediction
import section.SectionType

/**
 * The map's car park list: the search's results while a search is on, the recent searches, and
 * the car parks nearby (a picked cluster's before the filtered ones, those before all the map's).
 */
class CarParkListAdapter(
    private val context: Context,
    listener: SearchResultListener,
    mapMode: MapMode,
) : SectionListAdapter(context) {

    interface SearchResultListener {
        fun onShowProgress()
        fun onCarParkClicked(carPark: CarPark)
        fun onSectionClicked(carPark: CarPark, sectionType: SectionType)
        fun onShowOnMapClicked(carPark: CarPark)
        fun onPredictionClicked(autocompletePrediction: AutocompletePrediction)

        // The sections' names for the same events.
        fun onParkClick(carPark: CarPark, sectionType: SectionType) = onSectionClicked(carPark, sectionType)
        fun onInfoIconClick(carPark: CarPark) = onCarParkClicked(carPark)
        fun onParkUnavailable(carPark: CarPark) = onShowOnMapClicked(carPark)
        fun onPinIconClick() = onShowProgress()
        fun onPredictionClick(autocompletePrediction: AutocompletePrediction) = onPredictionClicked(autocompletePrediction)
    }

    private val searchSection = CarParkAdapter(context, null, listener, SectionType.SEARCH, mapMode)
    private val historySection =
        CarParkAdapter(context, context.getString(R.string.map_recent_searches), listener, SectionType.RECENT, mapMode)
    private val nearbySection =
        CarParkAdapter(context, context.getString(R.string.map_nearby_car_parks), listener, SectionType.NEARBY, mapMode)
    private var carParks: List<CarPark> = emptyList()
    private var filteredCarParks: List<CarPark> = emptyList()
    private var clusterCarParks: List<CarPark> = emptyList()
    private var listVisible = false

    override fun sections() = listOfNotNull(searchSection.takeIf { listVisible }, historySection, nearbySection)

    fun setSearchResults(carParks: List<CarPark>) {
        searchSection.setCarParks(carParks)
        notifyDataSetChanged()
    }

    fun setHistory(carParks: List<CarPark>) {
        historySection.setCarParks(carParks)
        notifyDataSetChanged()
    }

    fun setCarParks(carParks: List<CarPark>) {
        this.carParks = carParks
        showNearby()
    }

    fun setCarParksFiltered(carParks: List<CarPark>) {
        filteredCarParks = carParks
        showNearby()
    }

    fun setClusterCarParks(carParks: List<CarPark>) {
        clusterCarParks = carParks
        showNearby()
    }

    fun clearSelection() {
        clusterCarParks = emptyList()
        showNearby()
    }

    /** Whether the search's section shows, above the others. */
    fun setListVisible(visible: Boolean) {
        listVisible = visible
        notifyDataSetChanged()
    }

    fun setSearchProgress(inProgress: Boolean) {
        loading = inProgress
        notifyDataSetChanged()
    }

    fun setErrorVisible(visible: Boolean) {
        searchSection.setShowMessage(visible)
        notifyDataSetChanged()
    }

    /** Starts a new search: no results, no message. */
    fun resetAdapter() {
        searchSection.setCarParks(emptyList())
        searchSection.setShowMessage(false)
        notifyDataSetChanged()
    }

    private fun showNearby() {
        nearbySection.setCarParks(clusterCarParks.ifEmpty { filteredCarParks.ifEmpty { carParks } })
        notifyDataSetChanged()
    }
}
