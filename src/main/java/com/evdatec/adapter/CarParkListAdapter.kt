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
 * The map's car park list: a search's results (by name and by place) while a search runs, has
 * found some or says it found none, the car parks chosen before, and the car parks nearby (a
 * picked cluster's before those around the device).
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
    private var clusterCarParks: List<CarPark> = emptyList()
    private var foundByName: List<CarPark> = emptyList()
    private var foundByPlace: List<CarPark> = emptyList()
    private var listVisible = false
    private var errorVisible = false

    override fun sections() =
        listOfNotNull(searchSection.takeIf { listVisible || errorVisible || (foundByName + foundByPlace).isNotEmpty() }, historySection, nearbySection)

    /** The place search's car parks. */
    fun setSearchResults(carParks: List<CarPark>) {
        foundByPlace = carParks
        showSearch()
    }

    /** The car parks around the device. */
    fun setHistory(carParks: List<CarPark>) {
        this.carParks = carParks
        showNearby()
    }

    /** The name search's car parks. */
    fun setCarParks(carParks: List<CarPark>) {
        foundByName = carParks
        showSearch()
    }

    /** The car parks that the user chose before. */
    fun setCarParksFiltered(carParks: List<CarPark>) {
        historySection.setCarParks(carParks)
        notifyDataSetChanged()
    }

    fun setClusterCarParks(carParks: List<CarPark>) {
        clusterCarParks = carParks
        showNearby()
    }

    fun clearSelection() {
        clusterCarParks = emptyList()
        showNearby()
    }

    /** Whether a search runs: its section shows, above the others, until its results are known. */
    fun setListVisible(visible: Boolean) {
        listVisible = visible
        notifyDataSetChanged()
    }

    fun setSearchProgress(inProgress: Boolean) {
        loading = inProgress
        notifyDataSetChanged()
    }

    /** Whether the search found nothing: its section shows the message until the next search. */
    fun setErrorVisible(visible: Boolean) {
        errorVisible = visible
        searchSection.setShowMessage(visible)
        notifyDataSetChanged()
    }

    /** Starts a new search: no results, no message. */
    fun resetAdapter() {
        foundByName = emptyList()
        foundByPlace = emptyList()
        searchSection.setCarParks(emptyList())
        setErrorVisible(false)
    }

    private fun showSearch() {
        searchSection.setCarParks((foundByName + foundByPlace).distinctBy { it.id })
        notifyDataSetChanged()
    }

    private fun showNearby() {
        nearbySection.setCarParks(clusterCarParks.ifEmpty { carParks })
        notifyDataSetChanged()
    }
}
