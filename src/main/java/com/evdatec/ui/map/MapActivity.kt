/*
 * Shows car parks on a Google Map with marker clustering, and pairs the map with a sliding list
 * panel for search results, recent searches and events, plus date, filter and map/list switch
 * controls. The presenter drives it: user input and map callbacks are sent to the presenter, and
 * the presenter calls back through the MapView methods to move the camera, fill the adapters, show
 * chips and open other screens. `onCreate` builds the views and asks for the map asynchronously.
 * Only `onMapReady` stores the map and wires the listeners and the ClusterManager, so until then
 * the map-dependent methods fall through their null-safe calls and do nothing. Results from the
 * calendar, car-park and filter screens come back through three result launchers and are passed to
 * the presenter.
 */
package com.evdatec.ui.map

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import ui.animation.ViewSlideAnimator
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import timber.log.Timber
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.net.PlacesClient
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.adapter.CalendarAdapter
import com.evdatec.adapter.CarParkListAdapter
import com.evdatec.adapter.EventListAdapter
import com.evdatec.core.extensions.dimen
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.isVisible
import com.evdatec.core.extensions.show
import com.evdatec.designsystem.view.IndigoSwitch
import com.evdatec.designsystem.view.button.FilterChipButton
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.domain.model.event.Event
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.model.mapper.CarParkDataMapper
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.carpark.CarParkActivity
import com.evdatec.ui.filter.FilterActivity
import com.evdatec.ui.filter.FilterOption
import com.evdatec.ui.filter.FilterProvider
import com.evdatec.ui.map.manager.PlacesSearchManager
import com.evdatec.ui.map.view.MapInfoWindow
import com.evdatec.ui.mypurchase.MyPurchaseActivity
import com.evdatec.ui.reservation.calendar.CalendarActivity
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import app.databinding.MapFilterBinding
import util.datetime.DateRangeFormatter
import section.SectionType
import utils.NetworkUtils.KeyboardUtils
import kotlin.math.max

/**
 * Acts as the presenter's MapView and registers itself for the map, camera, connection and cluster
 * callbacks, so each interface here is invoked on this activity.
 */
class MapActivity : BaseActivity(),
    MapView,
    OnMapReadyCallback,
    GoogleMap.OnMapClickListener,
    GoogleApiClient.OnConnectionFailedListener,
    GoogleMap.OnCameraMoveStartedListener,
    GoogleMap.OnCameraMoveListener,
    GoogleMap.OnMapLoadedCallback,
    ClusterManager.OnClusterClickListener<ClusterItem>,
    ClusterManager.OnClusterItemClickListener<ClusterItem> {

    /**
     * Builds the launch intent and reads it back. The map mode travels as a Serializable extra,
     * and the filters are stored and read by FilterActivity's helpers.
     */
    companion object IntentFactory {
        private val TAG = MapActivity::class.java.simpleName

        private const val EXTRA_MAP_MODE = "extra_map_mode"

        /**
         * With no extra arguments the screen opens in BOOKABLE_MODE with no filters.
         */
        fun createIntent(
            context: Context,
            mapMode: MapMode = MapMode.BOOKABLE_MODE,
            filters: List<FilterOption> = listOf()
        ): Intent {
            return Intent(context, MapActivity::class.java).apply {
                putExtra(EXTRA_MAP_MODE, mapMode)
                FilterActivity.putFilters(this, filters)
            }
        }

        fun getMapMode(intent: Intent): MapMode {
            // From API 33 the typed overload is used. Older versions use the untyped call with a
            // safe cast, so an extra of another type becomes null instead of throwing.
            val extra: MapMode? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(EXTRA_MAP_MODE, MapMode::class.java)
            } else {
                intent.getSerializableExtra(EXTRA_MAP_MODE) as? MapMode
            }
            // A missing or unreadable extra falls back to BOOKABLE_MODE, so the several later
            // calls to `getMapMode(intent)` return the same value.
            return extra ?: MapMode.BOOKABLE_MODE
        }

        fun getFilters(intent: Intent): List<FilterOption> {
            return FilterActivity.getFilters(intent)
        }
    }

    /**
     * Assigned in `initPlaces`, which `initialisePresenter` calls before it builds
     * `PlacesSearchManager`. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var placesClient: PlacesClient
    /**
     * Assigned in `onMapReady`. `showUserLocation` with a non-null position reads it, so that path
     * needs the map to be ready first.
     */
    private lateinit var searchLocationMarkerIcon: BitmapDescriptor

    /**
     * Inflated on first access, which is `setContentView` in `onCreate`. No locking is used
     * because the binding is only touched from the main thread in this class.
     */
    private val binding: MapFilterBinding by lazy(LazyThreadSafetyMode.NONE) {
        MapFilterBinding.inflate(layoutInflater)
    }

    /**
     * Stays null until `setupClusterManager` runs from `onMapReady`, so the cluster calls before
     * that are skipped by the null-safe operator.
     */
    private var clusterManager: ClusterManager<ClusterItem>? = null

    private var carParkAdapter: CarParkListAdapter? = null
    private var eventAdapter: EventListAdapter? = null

    /**
     * At most one search marker is kept. `showUserLocation` removes the old one before adding its
     * replacement.
     */
    private var searchMarker: Marker? = null
    private var map: GoogleMap? = null
    /**
     * Shared by `showMarkerIcon`, which only builds a new dialog when this one is absent or
     * hidden, and `showMapLoading`, which dismisses and clears it.
     */
    private var dialog: Dialog? = null
    private var progressDialog: Dialog? = null

    /**
     * The launchers are created as field initializers because the Activity Result API requires
     * registration before the activity is started. Any result other than RESULT_OK is ignored.
     */
    private val carParkResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                handleCarParkIntent(activityResult.data)
            }
        }

    private val calendarResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                handleCalendarIntent(activityResult.data)
            }
        }

    private val filterResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                // A null data intent becomes an empty mutable list, so `saveFilters` receives a
                // list rather than null.
                presenter.saveFilters(activityResult.data?.let { FilterActivity.getFilters(it) }.orEmpty().toMutableList())
            }
        }

    private val searchTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        // Each text change sends the current query and a fresh permission check, so a permission
        // granted mid-session is taken into account on the next keystroke.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            presenter.onSearchQueryChanged(s, hasLocationPermission())
        }
    }

    /**
     * Passes list actions to the presenter. The one exception is `onShowProgress`, which opens the
     * local progress dialog directly.
     */
    private val carParkListener = object : CarParkListAdapter.SearchResultListener {
        override fun onShowProgress() {
            showProgressDialog()
        }

        override fun onCarParkClicked(carPark: CarPark) {
            presenter.onCarParkClicked(carPark)
        }

        override fun onSectionClicked(carPark: CarPark, sectionType: SectionType) {
            presenter.onSectionSelected(carPark, sectionType)
        }

        override fun onShowOnMapClicked(carPark: CarPark) {
            presenter.showCarParkMarker(carPark)
        }

        override fun onPredictionClicked(autocompletePrediction: AutocompletePrediction) {
            presenter.onPredictionSelected(autocompletePrediction)
        }
    }

    private val eventListener = object : EventListAdapter.EventClickListener {
        override fun onEventClicked(event: Event) {
            presenter.onEventSelected(event)
        }
    }

    /**
     * Opens the calendar in interval mode. The chosen range returns through
     * `calendarResultLauncher` to `handleCalendarIntent`.
     */
    override fun resetMap() {
        val intent = CalendarActivity.createIntent(this, CalendarAdapter.SelectionType.INTERVAL)
        calendarResultLauncher.launch(intent)
    }

    override fun showNoCarParks() {
        // `cluster()` after `clearItems()` makes the renderer redraw; without it the old markers
        // would stay on the map.
        clusterManager?.apply {
            clearItems()
            cluster()
        }
    }

    override fun showLocationOff() {
        binding.buttonSelectFilter.hide()
        binding.filtersScroll.hide()
    }

    override fun showLocationButton() {
        eventAdapter?.showEventsList()
        eventAdapter?.showEventsFooter()
    }

    /**
     * Runs once the map has loaded, because `setupMapListeners` registers this callback. It
     * reports the GPS state and permission state so the presenter can decide how to get a
     * location.
     */
    override fun onMapLoaded() {
        val gpsIsEnabled = KeyboardUtils.isGpsEnabled(this)
        val locationPermission = hasLocationPermission()
        presenter.requestLocation(gpsIsEnabled, locationPermission)
    }

    /**
     * Request code 1 is the value `onRequestPermissionsResult` checks for.
     */
    private fun requestLocationPermission2() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                ACCESS_FINE_LOCATION,
                ACCESS_COARSE_LOCATION
            ),
            1
        )
    }

    /**
     * `setContentView` must come first because each setup step reads views from the binding. The
     * map arrives later through `onMapReady`.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupMapFragment()
        setupSlidingPanel()
        setupSearchViews()
        setupList()
        setupSwitch()
        setupInfoWindow()
    }

    /**
     * The progress dialog is dismissed and released before the activity is torn down, so its
     * window does not outlive the activity.
     */
    override fun onDestroy() {
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Request code 1 matches the code sent by `requestLocationPermission2`. The `map != null`
        // check matters because a result arriving before `onMapReady` has nothing to act on; `onMapReady` checks
        // permission itself in that case.
        if (requestCode == 1 && map != null) {
            try {
                // `grantResults` is not read here. If location was refused, setting this flag
                // throws SecurityException, which is caught and logged below.
                map?.isMyLocationEnabled = true
                presenter.stopLocationUpdates()
            } catch (exception: SecurityException) {
                Timber.e(exception, "Exception when accessing location")
            }
        }
    }

    /**
     * With a null position the existing marker is kept, and its info window is still shown by
     * `showBottomSheet`.
     */
    override fun showUserLocation(position: LatLng?) {
        if (position != null) {
            searchMarker?.remove()
            searchMarker = map?.addMarker(MarkerOptions().position(position).icon(searchLocationMarkerIcon))
        }

        showBottomSheet()
    }

    /**
     * Zoom is at least 15 but never zooms out. For example, a current zoom of 12 animates to 15,
     * and 17 stays at 17. The animation lasts 1000 ms.
     */
    override fun moveCamera(position: LatLng, clusterItem: ClusterItem) {
        map?.apply {
            MapUtils.setPadding(this, dimen(this@MapActivity, R.dimen.recenter_top_padding).toInt())
            animateCamera(
                CameraUpdateFactory.newLatLngZoom(position, max(15f, cameraPosition.zoom)),
                1000,
                object : GoogleMap.CancelableCallback {
                    // The presenter is told about the item only from `onFinish()`. `onCancel()` is
                    // empty, so nothing is selected when that callback fires.
                    override fun onFinish() {
                        presenter.onClusterItemSelected(clusterItem)
                    }

                    override fun onCancel() {

                    }
                }
            )
            MapUtils.resetPadding(this)
        }
    }

    /**
     * Shows the info window of the current search marker, if there is one.
     */
    override fun showBottomSheet() {
        searchMarker?.showInfoWindow()
    }

    override fun hideBottomSheet() {
        if (binding.itemInfoWindow.isVisible()) {
            binding.itemInfoWindow.hide()
        }
    }

    /**
     * Passes the cluster to the presenter and returns true, which marks the click as handled by
     * this listener.
     */
    override fun onClusterClick(cluster: Cluster<ClusterItem>?): Boolean {
        presenter.showClusterBounds(cluster)
        return true
    }

    override fun openCarParkDetailsPage(carPark: CarPark) {
        val intent = CarParkActivity.createIntent(this, carPark, true, getMapMode(intent))
        carParkResultLauncher.launch(intent)
    }

    /**
     * The preview view is made visible and then bound to the car park with the current map mode.
     */
    override fun showCarParkPreview(carPark: CarPark) {
        binding.itemInfoWindow.show()
        binding.itemInfoWindow.bind(carPark, getMapMode(intent))
    }

    override fun hideCarParkPreview() {
        binding.slidingPanel.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
    }

    /**
     * All items are added first and `cluster()` is called once, so the markers are rendered in a
     * single pass instead of once per car park.
     */
    override fun showHistory(carParks: MutableList<CarPark>) {
        carParks.forEach { carPark ->
            clusterManager?.addItem(CarParkDataMapper.fromCarParkToClusterItem.map(carPark))
        }
        clusterManager?.cluster()
    }

    override fun showCarParkCount(count: Int) {
        // The count is filled into the format string for the filter button's label.
        binding.buttonSelectFilter.setSelectedText(getString(R.string.filter_items2, count))
    }

    /**
     * If a dialog is already showing, nothing happens, which avoids stacking duplicates. The
     * lambda parameter `dialog` shadows the field, so `dismiss` acts on the clicked dialog.
     */
    override fun showMarkerIcon(messageId: Int) {
        if (dialog == null || dialog?.isShowing == false) {
            dialog = AlertDialog.Builder(this)
                    .setTitle(R.string.marker_problem)
                    .setMessage(messageId)
                    .setPositiveButton(R.string.got_it) { dialog: DialogInterface?, which: Int ->
                        dialog?.dismiss()
                        // Only the positive button notifies the presenter; the negative button
                        // just closes the dialog.
                        presenter.onDetailsDismissed()
                    }
                    .setNegativeButton(R.string.cancel) { dialog: DialogInterface?, which: Int ->
                        dialog?.dismiss()
                    }
                    .create()
            dialog?.show()
        }
    }

    override fun showLoading() {
        startActivity(MyPurchaseActivity.createIntent(this))
    }

    override fun showMapLoading() {
        // Dismisses and clears the shared `dialog` field, which lets the next `showMarkerIcon`
        // build a new one.
        dialog?.dismiss()
        dialog = null
    }

    override fun showEventList(events: MutableList<Event>) {
        // Posted to the main thread because the adapter is touched here. The list is cleared
        // before the new events are added, so the new events replace the old ones.
        runOnUiThread {
            eventAdapter?.apply {
                clear()
                addEvents(events)
            }
        }
    }

    override fun showFavorites(filters: MutableList<FilterOption>) {
        // Opens the filter screen with the given filters. The result is saved through
        // `filterResultLauncher`.
        filterResultLauncher.launch(FilterActivity.createIntent(this, filters))
    }

    override fun hideMapLoading() {
        startActivity(MyPurchaseActivity.createTicketsIntent(this))
    }

    override fun showMessage(message: String?) {
        showErrorDialog(message)
    }

    override fun hideRecenterButton() {
        binding.buttonSelectFilter.show()
        binding.filtersScroll.show()
    }

    override fun close() {
        finish()
    }

    /**
     * Puts the list into event mode: it swaps in the event adapter, expands and locks the panel,
     * hides the arrow and shows the date button. `hideRecentSearches` undoes each of these steps.
     */
    override fun showEmptySearch() {
        binding.searchField.setHint(R.string.search_bar_hint)
        binding.listView.setAdapter(eventAdapter)
        binding.listView.setOnItemClickListener(eventAdapter)
        binding.slidingPanel.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
        binding.slidingPanel.isTouchEnabled = false
        binding.slidingPanelArrow.hide()
        binding.buttonSelectDate.show()

        updateSearchState()
    }

    override fun hideKeyboard() {
        KeyboardUtils.hide(this)
    }

    override fun showClearButton() {
        binding.modalLoadingView.show()
    }

    override fun showRecenterButton() {
        binding.modalLoadingView.hide()
    }

    /**
     * Empties both result lists, drops the selection and scrolls the list back to its top.
     */
    override fun hideSearchResults() {
        carParkAdapter?.setSearchResults(mutableListOf())
        carParkAdapter?.setCarParks(mutableListOf())
        carParkAdapter?.clearSelection()
        binding.listView.setSelectionAfterHeaderView()
    }

    /**
     * Fires many times during a single camera move. Each time, the visible bounds are adjusted by
     * MapUtils and sent to the presenter. If the projection or bounds are not available, nothing
     * is sent.
     */
    override fun onCameraMove() {
        map?.projection?.visibleRegion?.latLngBounds?.let { bounds ->
            val visibleBounds = MapUtils.adjustBounds(bounds)
            presenter.onBoundsChanged(visibleBounds)
        }
    }

    override fun showRetry() {
        ViewSlideAnimator.expand(binding.locationNotAvailableNotification)
    }

    override fun showSearchResults(filters: MutableList<FilterOption>) {
        // The chip row is rebuilt from scratch so that it matches the given filters exactly.
        binding.chipContainer.removeAllViews()

        filters.forEach {
            binding.chipContainer.addView(createFilterChip(it))
        }
    }

    override fun showRouteLoading() {
        // Shows the loading item and then clears the events; the loading state itself is left to
        // the adapter.
        eventAdapter?.showLoadingItem()
        eventAdapter?.clear()
    }

    override fun onMapClick(latLng: LatLng) {
        presenter.onCloseSearch()
    }

    override fun onCameraMoveStarted(reason: Int) {
        presenter.onCameraMoveStarted()
    }

    override fun clearFilter() {
        binding.slidingPanel.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
    }

    override fun showMapOverlay() {
        binding.searchSwitch.show()
    }

    override fun hideSearchSuggestions() {
        binding.searchField.setText("")
    }

    /**
     * Uses the full display size rather than the map view's size. For example, a width of 1080 px
     * gives 108.0, which becomes 108 px of padding.
     */
    override fun zoomToBounds(mapViewPort: LatLngBounds) {
        val widthPixels = resources.displayMetrics.widthPixels
        val heightPixels = resources.displayMetrics.heightPixels
        // Leave a tenth of the screen width as padding around the bounds
        val padding = widthPixels * 0.1
        map?.moveCamera(CameraUpdateFactory.newLatLngBounds(mapViewPort, widthPixels, heightPixels, padding.toInt()))
    }

    override fun showSelectedParkingTime(parkingTime: ParkingTime) {
        // The button label changes only when both the start and the end are set; otherwise it
        // keeps its old text.
        parkingTime.chosenFromDateTime?.let { chosenFromDateTime ->
            parkingTime.chosenToDateTime?.let { chosenToDateTime ->
                binding.buttonSelectDate.setSelectedText(
                    DateRangeFormatter.formatRange(this, chosenFromDateTime, chosenToDateTime)
                )
            }
        }
    }

    private fun setupSearchViews() {
        binding.apply {
            searchField.addTextChangedListener(searchTextWatcher)
            // Returning false lets the EditText still handle the touch for focus and cursor
            // placement. `performClick` keeps the click accessible.
            searchField.setOnTouchListener { view: View, event: MotionEvent ->
                view.performClick()
                presenter.onSearchStarted()
                false
            }
            iconImage.setOnClickListener { view: View ->
                presenter.showLoadingFinished()
            }
            // The first callback asks the presenter to reset. The second sends a null time
            // together with the current search text.
            buttonSelectDate.setCallbacks({ presenter.onResetRequested() }, { presenter.onTimeSelected(null, searchField.text) })
            buttonSelectFilter.setOnClickListener { presenter.onNoCarParksFound() }
        }
    }

    /**
     * The chip is tagged with `filter.name` so `showActiveFilter` can find it later with
     * `findViewWithTag`. Its clear action reports that filter to the presenter.
     */
    private fun createFilterChip(filter: FilterOption): FilterChipButton {
        val filterChip = FilterChipButton(this)
        filterChip.setHasClear(true)
        filterChip.setSelectedText(getString(filter.title))
        filterChip.tag = filter.name
        filterChip.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            // Gives the chip search_bar_margin on the left and right and no top or bottom margin.
            setMargins(dimen(this@MapActivity, R.dimen.search_bar_margin).toInt(), 0, dimen(this@MapActivity, R.dimen.search_bar_margin).toInt(), 0)
        }
        filterChip.setOnClearListener {
            presenter.onFilterChanged(filter)
        }
        return filterChip
    }

    private fun setupList() {
        binding.listView.apply {
            // Touching the list hides the keyboard. Returning false still lets the list scroll and
            // take clicks.
            setOnTouchListener { view: View, event: MotionEvent ->
                view.performClick()
                hideKeyboard()
                false
            }

            // Both adapters are created up front. The car-park adapter is attached first;
            // `showEmptySearch` and `hideRecentSearches` swap between the two.
            carParkAdapter = CarParkListAdapter(
                this@MapActivity,
                carParkListener,
                getMapMode(intent)
            )
            eventAdapter = EventListAdapter(this@MapActivity, eventListener)

            adapter = carParkAdapter
            onItemClickListener = carParkAdapter
        }
    }

    private fun setupSwitch() {
        binding.searchSwitch.setListener(object : IndigoSwitch.OnCheckedChangeListener {
            override fun onCheckedChanged(isMapSelected: Boolean) {
                presenter.setSearchMode(isMapSelected)
            }
        })
    }

    private fun setupMapFragment() {
        // The cast throws if R.id.map_view is not a SupportMapFragment. The map arrives later in
        // `onMapReady`.
        val fragment = supportFragmentManager.findFragmentById(R.id.map_view) as SupportMapFragment
        fragment.getMapAsync(this)
    }

    override fun initialisePresenter(): BasePresenter {
        // Must run before `PlacesSearchManager(placesClient)` below, which reads the lateinit
        // client.
        initPlaces()

        val services = Indigo.getAppServices()

        // Wraps a MapPresenter2 built from the app services and the filters in the launch intent,
        // together with the GPS location manager and the map mode.
        return CarParkMapPresenter(
            this,
            MapPresenter2(
                services.accountManager,
                services.reservationScreen,
                services.reservationsApi,
                services.salesforceService(),
                services.realmStorage(),
                services.analytics,
                PlacesSearchManager(placesClient),
                services.managerProvider.apiClient,
                services.ticketReservationView(),
                FilterProvider(services.managerProvider, services.featureFlagController),
                getFilters(intent).toMutableList()
            ),
            Indigo.getInstance().gpsLocationManager,
            getMapMode(intent)
        )
    }

    /**
     * Narrows the base presenter to BasePresenter; the cast throws if the stored presenter is of
     * another type.
     */
    override fun getPresenter() = super.getPresenter() as BasePresenter

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, BasePresenter.createPresenter())
    }

    private fun setupSlidingPanel() {
        binding.slidingPanel.apply {
            setScrollableView(binding.listView)
            // Anchors the panel at one third of its height, and it starts collapsed.
            anchorPoint = 0.33333334f
            setClipPanel(true)
            panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        }
    }

    private fun setupInfoWindow() {
        binding.itemInfoWindow.setInfoWindowListener(object : MapInfoWindow.MapInfoWindowListener {
            override fun onBookRequested(carPark: CarPark) {
                presenter.onCarParkBooked(carPark)
            }

            override fun onSeasonTicketRequested(carPark: CarPark) {
                presenter.onSeasonTicketClicked(carPark)
            }

            override fun onOpngoPathRequested(googleMapUrl: String?) {
                presenter.onShareClicked(googleMapUrl)
            }

            override fun onDetailsRequested(carPark: CarPark) {
                // A details request is converted into a cluster item, so the presenter handles it
                // the same way as a marker tap.
                presenter.onClusterItemClicked(CarParkDataMapper.fromCarParkToClusterItem.map(carPark))
            }
        })
    }

    /**
     * Call this only after `map` is assigned, as in `onMapReady`; otherwise the renderer and the manager
     * receive a null map.
     */
    private fun setupClusterManager() {
        // Needs a non-null `map`; `onMapReady` assigns it before calling this method.
        clusterManager = ClusterManager(this, map)
        clusterManager?.renderer = (ClusterRenderer(
            map,
            clusterManager,
            this@MapActivity,
            getMapMode(intent),
            presenter::onClusterItemRendered
        ))
        clusterManager?.setOnClusterClickListener(this)
        clusterManager?.setOnClusterItemClickListener(this)
        // The manager becomes the camera-idle listener, so it re-clusters when the camera stops.
        // It also becomes the marker-click listener, so taps reach `onClusterClick` and
        // `onClusterItemClick`.
        map?.setOnCameraIdleListener(clusterManager)
        map?.setOnMarkerClickListener(clusterManager)
    }

    private fun setupMapListeners() {
        map?.setOnMapClickListener(this)
        map?.setOnCameraMoveStartedListener(this)
        map?.setOnCameraMoveListener(this)
        map?.uiSettings?.isMapToolbarEnabled = true
        // This registration is what makes the map call `onMapLoaded`.
        map?.setOnMapLoadedCallback(this)
    }

    private fun enableMyLocation() {
        try {
            map?.isMyLocationEnabled = true
        } catch (e: SecurityException) {
            Timber.d("Exception when accessing location: %s", e.message)
        }
    }

    private fun hasLocationPermission(): Boolean {
        // True if either fine or coarse location has been granted.
        return ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    private fun initPlaces() {
        // The SDK is initialized with the key from resources before the client is created, as
        // Places requires.
        Places.initialize(applicationContext, getString(R.string.place_key))
        placesClient = Places.createClient(this)
    }

    private fun handleCalendarIntent(data: Intent?) {
        // A parking time, if one was returned, is sent along with the current search text.
        // `onRefresh` runs even when no time could be read.
        CalendarActivity.getParkingTimeFromIntent(data)?.let { parkingTime ->
            presenter.onTimeSelected(parkingTime, binding.searchField.text)
        }

        presenter.onRefresh()
    }

    private fun handleCarParkIntent(data: Intent?) {
        // A null data intent or a missing result leaves the presenter untouched.
        CarParkActivity.getCarParkResult(data)?.let {
            presenter.saveCarPark(it)
        }
    }

    override fun setBounds(bounds: LatLngBounds) {
        try {
            // Uses 150 px of padding. Moving to bounds before the map has been laid out throws,
            // and that exception is caught and printed here.
            map?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setCenter(position: LatLng) {
        map?.apply {
            // Same zoom floor of 15 as `moveCamera`, but the camera jumps instead of animating.
            moveCamera(CameraUpdateFactory.newLatLngZoom(position, max(15f, cameraPosition.zoom)))
        }
    }

    override fun showActiveFilter(filterOption: FilterOption) {
        // The search is refreshed only when a chip with that tag was found and removed.
        binding.chipContainer.findViewWithTag<FilterChipButton>(filterOption.name)?.let {
            binding.chipContainer.removeView(it)
            presenter.refreshSearch()
        }
    }

    override fun setZoomLevel(radius: Int) {
        showErrorDialog(radius)
    }

    override fun showRadius(radius: Int) {
        binding.iconImage.visibility = radius
    }

    override fun hideRecentSearches() {
        binding.searchField.setHint(R.string.search_bar_hint2)
        binding.listView.setAdapter(carParkAdapter)
        binding.listView.setOnItemClickListener(carParkAdapter)
        binding.slidingPanel.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        binding.slidingPanel.isTouchEnabled = true
        binding.slidingPanelArrow.show()
        binding.buttonSelectDate.hide()

        presenter.onRetrySearch()
    }

    override fun showRecentSearches(carParks: MutableList<CarPark>) {
        carParkAdapter?.setHistory(carParks)
    }

    override fun showFilteredCarParks(carParks: MutableList<CarPark>) {
        // The car parks are stored, and then the list is hidden through the adapter flag.
        carParkAdapter?.setCarParks(carParks)
        carParkAdapter?.setListVisible(false)
    }

    override fun showClusters(carParks: MutableList<CarPark>) {
        carParkAdapter?.setClusterCarParks(carParks)
    }

    override fun showNearbyCarParks(carParks: MutableList<CarPark>) {
        carParkAdapter?.setCarParksFiltered(carParks)
    }

    override fun showSuggestions(googleSearchResults: MutableList<CarPark>) {
        // Posted to the main thread. The progress indicator is turned off before the results are
        // set, ending the state that `showSearchBar` started.
        runOnUiThread {
            carParkAdapter?.setSearchProgress(false)
            carParkAdapter?.setSearchResults(googleSearchResults)
        }
    }

    override fun showHint(value: CharSequence?) {
        binding.searchField.setText(value)
        value?.let {
            // After the text is set, the cursor is moved to its end. A null value only sets the
            // text.
            binding.searchField.setSelection(it.length)
        }
    }

    override fun showSearchBar() {
        // Resets the adapter into a searching state: list shown, progress on, error hidden.
        carParkAdapter?.apply {
            resetAdapter()
            setListVisible(true)
            setSearchProgress(true)
            setErrorVisible(false)
        }
    }

    override fun hideSearchBar() {
        eventAdapter?.apply {
            clear()
            hideEventsList()
        }
    }

    override fun showMapErrorMessage() {
        // Shows the error state and hides the list.
        carParkAdapter?.apply {
            setErrorVisible(true)
            setListVisible(false)
        }
    }

    override fun showSearchText(url: String) {
        try {
            // If no activity can handle the URL, an ActivityNotFoundException is caught and the
            // presenter shows a generic error.
            KeyboardUtils.openUrl(this, url)
        } catch (exception: ActivityNotFoundException) {
            presenter.onGenericError()
        }
    }

    override fun setResultOk() {
        setResult(Activity.RESULT_OK)
    }

    override fun hideClearButton() {
        ViewSlideAnimator.collapse(binding.locationNotAvailableNotification)
    }

    override fun hideInfoWindow() {
        binding.buttonSelectFilter.reset()
    }

    override fun showCarParks(events: MutableList<Event>) {
        runOnUiThread {
            eventAdapter?.clear()
            eventAdapter?.setEvents(events)
        }
    }

    override fun showLocationPermissionDialog() {
        // Opens the system location settings so the user can turn location services on.
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        startActivity(intent)
    }

    override fun onClusterItemClick(clusterItem: ClusterItem?): Boolean {
        // Returns true so the click is treated as handled by this listener.
        presenter.showMarkerInfo(clusterItem)
        return true
    }

    private fun updateSearchState() {
        // The presenter is told which search to retry based on whether the search field has focus.
        if (binding.searchField.hasFocus()) {
            presenter.onRetrySearch()
        } else {
            presenter.retryCarParkSearch()
        }
    }

    private fun showProgressDialog() {
        // A new dialog is built only when none is showing, and it is kept in `progressDialog`. It
        // is separate from the `dialog` field.
        if (progressDialog?.isShowing == true) return
        val dialog = AlertDialog.Builder(this)
        dialog.setView(layoutInflater.inflate(R.layout.progress_indicator, null))
        progressDialog = dialog.create()
        progressDialog?.show()
    }

    /**
     * `map` is stored first because every helper below reads it through the field.
     */
    override fun onMapReady(map: GoogleMap) {
        this.map = map
        // Created here because BitmapDescriptorFactory can only be used once the Maps SDK is
        // initialized, which is guaranteed by the time this callback runs.
        this.searchLocationMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.location)

        // Enables the my-location layer when permission already exists; otherwise asks for it, and
        // `onRequestPermissionsResult` finishes the job.
        if (hasLocationPermission()) {
            enableMyLocation()
        } else {
            requestLocationPermission2()
        }

        setupMapListeners()
        // Runs after `setupMapListeners`, so the cluster manager's camera-idle and marker-click
        // listeners are registered last.
        setupClusterManager()
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Timber.d("onConnectionFailed: ConnectionResult.getErrorCode() %s", connectionResult.errorCode)
        // The error code is logged and also shown in the dialog message.
        showErrorDialog(getString(R.string.google_play_disabled_message, connectionResult.errorCode))
    }
}
