/*
 * Shows subscription car parks on a Google map and in a sliding list, and acts as a passive view
 * for a presenter that decides what to show. onCreate wires the layout, the list sections, the
 * search box and the info window, but the map itself arrives asynchronously in onMapReady, which
 * stores it and then sets up location, camera listeners and marker clustering. Until then,
 * map-dependent calls do nothing because they go through the nullable googleMap or
 * clusterItemRegistry. User input is forwarded to presenterBase: search text, list and pin taps,
 * map and cluster clicks, camera moves, info window buttons and activity results. The presenter
 * answers through the SubscriptionMapView overrides to fill the five list sections, move the
 * camera, add markers, show dialogs or open other screens. A feature flag chooses both the car
 * park data source and the marker icon set.
 */
package com.evdatec.ui.subscriptionmap

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ConcatAdapter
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
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.adapter.CalendarAdapter
import com.evdatec.adapter.GoogleSearchAdapter
import com.evdatec.adapter.SubscriptionMapAdapter
import com.evdatec.core.extensions.dimen
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.isVisible
import com.evdatec.core.extensions.show
import com.evdatec.domain.model.featureflag.FeatureFlag
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.model.subscription.SubscriptionCarPark
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.map.MapUtils
import com.evdatec.ui.map.manager.PlacesSearchManager
import com.evdatec.ui.reservation.calendar.CalendarActivity
import com.evdatec.ui.subscriptioncarpark.SubscriptionCarParkActivity
import com.evdatec.ui.subscriptionmap.view.SubscriptionMapInfoWindow
import com.evdatec.ui.subscriptionproducts.SubscriptionProductsActivity
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import app.databinding.SubscriptionMapBinding
import component.IndigoComponent
import listitem.ListItem
import listitem.ListItemType
import strings.StringResolver
import section.SectionType
import utils.NetworkUtils.KeyboardUtils
import java.io.IOException
import timber.log.Timber

/**
 * The activity itself implements the map, cluster and Play services listener interfaces, so each
 * registration in setupMapListeners and setupClusters passes this activity.
 */
class SubscriptionMapActivity : BaseActivity(), SubscriptionMapView, OnMapReadyCallback,
    GoogleMap.OnMapClickListener,
    GoogleApiClient.OnConnectionFailedListener,
    GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnMapLoadedCallback,
    ClusterManager.OnClusterClickListener<ClusterItem>, ClusterManager.OnClusterItemClickListener<ClusterItem> {


    /**
     * Inflated on first access, which is the setContentView call in onCreate; unsynchronized lazy
     * is enough because only the main thread touches the views.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        SubscriptionMapBinding.inflate(layoutInflater)
    }

    /**
     * Null until onMapReady; camera and marker calls use safe calls, so any that arrive earlier
     * have no effect.
     */
    private var googleMap: GoogleMap? = null
    private lateinit var nearbyAdapter: SubscriptionMapAdapter
    private lateinit var recentAdapter: SubscriptionMapAdapter
    private lateinit var favoritesAdapter: SubscriptionMapAdapter
    private lateinit var searchResultAdapter: SubscriptionMapAdapter
    private lateinit var googleSearchAdapter: GoogleSearchAdapter
    private lateinit var listAdapter: ConcatAdapter

    private var noLocationDialog: Dialog? = null
    private var locationDialog: Dialog? = null
    private lateinit var placesClient: PlacesClient

    /**
     * Created in setupClusters once the map exists; while it is null, showCarParks adds nothing.
     */
    private var clusterItemRegistry: ClusterManager<ClusterItem>? = null

    private var searchMarker: Marker? = null
    private lateinit var searchLocationMarkerIcon: BitmapDescriptor

    /**
     * The cast throws ClassCastException if the presenter held by BaseActivity is not a
     * SubscriptionMapPresenterBase.
     */
    private val presenterBase: SubscriptionMapPresenterBase
        get() = presenter as SubscriptionMapPresenterBase

    /**
     * Each car park section reports pin taps with its own SectionType, so the presenter knows
     * which list a tap came from; the four car park sections share one pin icon class.
     */
    private fun createSearchAdapters() {
        googleSearchAdapter = GoogleSearchAdapter(
            headerText = getString(R.string.mapFindPlacesNearby),
            emptyItemText = getString(R.string.predictionsNotAvailable)
        ).apply {
            setOnPlaceClickListener { presenterBase.onPredictionSelected(it) }
            setOnCloseClickListener { presenterBase.hideSearchResults() }
        }

        nearbyAdapter = SubscriptionMapAdapter(
            headerText = getString(R.string.mapNearby),
            emptyText = getString(R.string.campusFindNoPlacesToShow),
            mapPinIcon = SalesforceMapPinIcons()
        ).apply {
            setOnParkClickListener {  presenterBase.showCarParkDetails(it) }
            setOnMapPinClickListener { presenterBase.onParkSelectedFromSection(it, SectionType.NEARBY) }
        }

        favoritesAdapter = SubscriptionMapAdapter(
            headerText = getString(R.string.mapFavourites),
            emptyText = getString(R.string.mapNoFavouritesAdded),
            mapPinIcon = SalesforceMapPinIcons()
        ).apply {
            setOnParkClickListener {  presenterBase.showCarParkDetails(it) }
            setOnMapPinClickListener { presenterBase.onParkSelectedFromSection(it, SectionType.FAVOURITE) }
        }

        recentAdapter = SubscriptionMapAdapter(
            headerText = getString(R.string.mapRecent),
            emptyText = getString(R.string.campusFindNoPlacesToShow),
            mapPinIcon = SalesforceMapPinIcons()
        ).apply {
            setOnParkClickListener {  presenterBase.showCarParkDetails(it) }
            setOnMapPinClickListener { presenterBase.onParkSelectedFromSection(it, SectionType.RECENT) }
        }

        searchResultAdapter = SubscriptionMapAdapter(
            headerText = getString(R.string.mapResults),
            emptyText = getString(R.string.campusFindNoPlacesToShow),
            mapPinIcon = SalesforceMapPinIcons()
        ).apply {
            setOnParkClickListener {  presenterBase.showCarParkDetails(it) }
            setOnMapPinClickListener { presenterBase.onParkSelectedFromSection(it, SectionType.SEARCH) }
        }

        // Sections render top to bottom in this order: nearby, favourites, recent, search results,
        // place predictions. Each keeps its own list, so submitting to one leaves the others
        // unchanged.
        listAdapter = ConcatAdapter(
            nearbyAdapter,
            favoritesAdapter,
            recentAdapter,
            searchResultAdapter,
            googleSearchAdapter
        )

        // Registering rvCarParks as the scrollable view lets the list scroll inside the panel
        // instead of dragging it. The anchor at one third gives a half-open stop at a third of the
        // height, and the panel starts collapsed.
        binding.slidingLayout.apply {
            setScrollableView(binding.rvCarParks)
            setAnchorPoint(1f/3)
            isClipPanel = true
            panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        }

        binding.rvCarParks.adapter = listAdapter
    }

    private fun initPlaces() {
        // Places must be initialised before createClient; this runs inside initialisePresenter, so
        // placesClient is ready before PlacesSearchManager receives it.
        Places.initialize(applicationContext, getString(R.string.google_maps_key))
        placesClient = Places.createClient(this)
    }

    /**
     * Routes the four info window actions to the presenter, passing the car park shown in the
     * window.
     */
    private fun setupInfoWindow() {
        binding.smivItemInfoWindow.setInfoWindowListener(object : SubscriptionMapInfoWindow.InfoWindowListener {
            override fun onInfoClicked(subscriptionCarPark: SubscriptionCarPark) {
                presenterBase.onParkInfoClicked(subscriptionCarPark)
            }

            override fun onBookClicked(subscriptionCarPark: SubscriptionCarPark) {
                presenterBase.onParkBookClicked(subscriptionCarPark)
            }

            override fun onCarParkClicked(subscriptionCarPark: SubscriptionCarPark) {
                presenterBase.onCarParkSelected(subscriptionCarPark)
            }

            override fun onPermissionRequested() {
                presenterBase.onLocationPermissionRequested()
            }
        })
    }

    private fun setupMap() {
        val mapFragment = supportFragmentManager.findFragmentById(R.id.mapView) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    private fun setupListeners() {
        binding.etSearch.apply {
            // Touching the search box collapses the car park list; returning false leaves the
            // touch to the EditText, so focus and cursor placement still work.
            setOnTouchListener { view, _ ->
                view.performClick()
                presenterBase.hideCarParkList()
                false
            }
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                // Fires on every edit, including the programmatic setText calls in clearSearch and
                // setSearchText, and sends the current permission state along with the query.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    presenterBase.onSearchQueryChanged(s, hasLocationPermission)
                }
            })
        }
        binding.ivClearSearch.setOnClickListener { presenterBase.hideFilterSheet() }
        binding.btnEnableLocation.setOnClickListener { presenterBase.enableLocationRequest() }
    }

    // region view contract

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, SubscriptionMapPresenterBase.create())
    }

    override fun initialisePresenter(): SubscriptionMapPresenterBase {
        // Must run first, because the lateinit placesClient is read below to build
        // PlacesSearchManager.
        initPlaces()
        val appServices = Indigo.getAppServices()

        // The view talks to SubscriptionMapPresenter3, which receives this view and wraps a
        // SubscriptionMapPresenter2 built from the app services component.
        return SubscriptionMapPresenter3(this,
            SubscriptionMapPresenter2(
                accountManager = appServices.localAccountManager(),
                reservationManager = appServices.sessionManager(),
                cardParksDataSource = createDataSource(appServices),
                realmStorage = appServices.locationRepository(),
                analytics = appServices.analytics,
                googlePlacesSearch = PlacesSearchManager(placesClient),
                ticketManager = appServices.salesforceTicketManager(),
                featureFlagController = Indigo.getAppServices().featureFlagsService(),
                stringProvider = object : StringResolver {
                    // Resolves strings through the base context, so the presenter can look up
                    // resources through the StringResolver interface alone.
                    override fun getString(resourceId: Int): String {
                        return baseContext.getString(resourceId)
                    }
                },
                indigoAppConfig = appServices.managerProvider.configuration()
            ),
            gpsLocationManager = Indigo.getInstance().gpsLocationManager,
            appConfig = Indigo.getAppServices().managerProvider
                    .configuration().subscriptionConfig,
            featureFlagController = Indigo.getAppServices().featureFlagsService())
    }

    private fun createDataSource(appServices: IndigoComponent): SubscriptionMapDataSource {
        // The proxy feature flag selects the repository; it is read here while the presenter is
        // being built.
        return when {
            isSalesforceFlow() ->
                SalesforceCarParkRepositoryImpl(
                    appServices.managerProvider,
                    appServices.localAccountManager(),
                    appServices.salesforceApi()
                )
            else ->
                SubscriptionCarParkRepositoryImpl(
                    appServices.subscriptionApi()
                )
        }
    }

    /**
     * Queries the feature flag service on each call rather than caching the answer.
     */
    private fun isSalesforceFlow() = Indigo.getAppServices().featureFlagsService().isEnabled(FeatureFlag.SUBSCRIPTION_FLOW_SALESFORCE_PROXY)

    /**
     * Result from the car park screen: the presenter is called only for RESULT_OK with a car park
     * present in the returned intent.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            showCarParkResult(it.data)
        }
    }
    /**
     * Result from the calendar: fromChooser is always true here, because the block runs only for
     * RESULT_OK.
     */
    private val productChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            showCalendarResult(it.data, it.resultCode == Activity.RESULT_OK)
        }
    }
    private fun showCalendarResult(intent: Intent?, fromChooser: Boolean) {
        presenterBase.updateParkingTime(CalendarActivity.getParkingTimeFromIntent(intent), fromChooser)
    }
    private fun showCarParkResult(intent: Intent?) {
        SubscriptionCarParkActivity.getSubscriptionCarParkFromIntent(intent)?.let {
            presenterBase.onCarParkSelected(it)
        }
    }

    /**
     * Adds to the existing cluster items without removing earlier ones, then re-clusters once for
     * the whole batch.
     */
    override fun showCarParks(carParks: List<SubscriptionCarPark>) {
        carParks.forEach { clusterItemRegistry?.addItem(it) }
        clusterItemRegistry?.cluster()
    }

    override fun showSelectedCarPark(subscriptionCarPark: SubscriptionCarPark) {
        binding.smivItemInfoWindow.apply {
            show()
            setCarPark(subscriptionCarPark)
        }
    }

    override fun hideLoading() {
        binding.flModalLoadingView.hide()
    }

    override fun showCarParkList() {
        binding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
    }

    override fun showNearbyCarParks(carParks: List<SubscriptionCarPark>) {
        nearbyAdapter.submitList(buildListItems(carParks))
    }

    override fun showNearbyProgress() {
        nearbyAdapter.submitList(buildProgressItems())
    }

    override fun clearFavourites() {
        favoritesAdapter.submitList(emptyList())
    }

    override fun clearRecentCarParks() {
        recentAdapter.submitList(emptyList())
    }

    override fun showSearchProgress() {
        searchResultAdapter.submitList(buildProgressItems())
    }

    override fun showGoogleSearchProgress() {
        googleSearchAdapter.submitList(buildProgressItems())
    }

    override fun showSearchResults(carParks: List<SubscriptionCarPark>) {
        searchResultAdapter.submitList(buildListItems(carParks))
    }

    override fun clearCarParkLists() {
        // Leaves the search result and prediction sections as they are; clearSearch empties those
        // two.
        nearbyAdapter.submitList(emptyList())
        recentAdapter.submitList(emptyList())
        favoritesAdapter.submitList(emptyList())
    }

    override fun showGooglePredictions(googleSearchResults: List<AutocompletePrediction>) {
        googleSearchAdapter.submitList(buildListItems(googleSearchResults))
    }

    override fun clearSearch() {
        // Clearing the text fires the TextWatcher with an empty query, and this happens before the
        // two sections are emptied and onSearchCleared runs.
        binding.etSearch.setText("")
        searchResultAdapter.submitList(emptyList())
        googleSearchAdapter.submitList(emptyList())
        presenterBase.onSearchCleared()
    }

    override fun showErrorDialogResId(resId: Int) { showErrorDialog(resId) }

    /**
     * A header plus a spinner row, shown in a section while it is loading.
     */
    private fun buildProgressItems(): List<ListItem> {
        return listOf(
            ListItem(type = ListItemType.HEADER),
            ListItem(type = ListItemType.PROGRESS)
        )
    }

    /**
     * Wraps items of any type as DATA rows under a header. For example, two car parks give HEADER,
     * DATA, DATA, while an empty list gives HEADER, EMPTY so the adapter can show its emptyText.
     */
    private fun buildListItems(items: List<*>): List<ListItem> {
        return mutableListOf<ListItem>().apply {
            add(ListItem(type = ListItemType.HEADER))
            if (items.isEmpty()) {
                add(ListItem(type = ListItemType.EMPTY))
            } else {
                addAll(items.map { ListItem(it, ListItemType.DATA) })
            }
        }
    }

    override fun openUrlResource(urlResId: Int) {
        openUrl(getString(urlResId))
    }

    /**
     * If no activity can open the URL, the presenter is told instead of the exception escaping.
     */
    fun openUrl(url: String) {
        try {
            KeyboardUtils.openUrl(this, url)
        } catch (e: ActivityNotFoundException) {
            presenterBase.onBrowserNotFound()
        }
    }

    override fun navigateToCarPark(subscriptionCarPark: SubscriptionCarPark) {
        // Launched through resultLauncher, so a car park chosen on that screen comes back through
        // showCarParkResult.
        resultLauncher.launch(SubscriptionCarParkActivity.newIntent(this, subscriptionCarPark, true))
    }

    override fun openCalendar() {
        // Opens the calendar in single selection mode; the chosen ParkingTime returns through
        // productChooserLauncher to updateParkingTime.
        productChooserLauncher.launch(
            CalendarActivity.createIntentWithOptions(this, CalendarAdapter.SelectionType.SINGLE, null, true)
        )
    }

    override fun showLocationDialog(messageResId: Int) {
        // A new dialog is built only when none is showing, so repeated calls do not stack dialogs.
        // Pressing OK hands over to the presenter's permission rationale.
        if (locationDialog == null || locationDialog?.isShowing == false) {
            locationDialog = AlertDialog.Builder(this)
                    .setTitle(R.string.exitDialogTitle)
                    .setMessage(messageResId)
                    .setPositiveButton(R.string.ok) { dialog, _ ->
                        dialog?.dismiss()
                        presenterBase.showLocationPermissionRationale()
                    }
                    .setNegativeButton(R.string.cancel) { dialog, _ ->
                        dialog?.dismiss()
                    }
                    .create()
            locationDialog?.show()
        }
    }

    override fun showNoLocationFound() {
        // Built once and reused; later calls only show it again.
        if (noLocationDialog == null) {
            noLocationDialog = AlertDialog.Builder(this)
                    .setView(layoutInflater.inflate(R.layout.view_no_location_found, null))
                    .create()
        }
        noLocationDialog?.show()
    }

    override fun openSubscriptionProducts(time: ParkingTime, carPark: SubscriptionCarPark) {
        startActivity(SubscriptionProductsActivity.createIntent(this, parkingTime = time, carPark = carPark))
    }

    override fun zoomToBounds(bounds: LatLngBounds) {
        try {
            // Padding of 150 pixels is kept on every side of the bounds.
            googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150))
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
    }

    override fun showMapViewPort(mapViewPort: LatLngBounds) {
        val widthPixels = resources.displayMetrics.widthPixels
        val heightPixels = resources.displayMetrics.heightPixels
        // Leave a tenth of the screen width as padding around the bounds
        val padding = widthPixels * 0.1
        // For a 1080 pixel wide screen, padding is 108.0 and toInt gives 108. Passing the screen
        // size lets the bounds be fitted without reading the map view's own size.
        googleMap?.animateCamera(
            CameraUpdateFactory.newLatLngBounds(mapViewPort, widthPixels, heightPixels, padding.toInt())
        )
    }

    override fun moveToPosition(position: LatLng) {
        googleMap?.let {
            // Zooms to at least level 15 but never zooms out: from zoom 12 it goes to 15, and at
            // 17 it stays at 17.
            it.animateCamera(CameraUpdateFactory.newLatLngZoom(position, Math.max(15f, it.cameraPosition.zoom)))
        }
    }

    override fun removeSearchMarker() {
        searchMarker?.remove()
    }

    override fun showLocationNotAvailable() {
        ViewSlideAnimator.expand(binding.flLocationNotAvailableNotification)
    }

    override fun openExternalSubscription(externalSubscriptionUrl: String) {
        openUrl(externalSubscriptionUrl)
    }

    override fun hideInfoWindow() {
        binding.smivItemInfoWindow.takeIf { it.isVisible() }?.hide()
    }

    override fun hideLocationNotAvailable() {
        ViewSlideAnimator.collapse(binding.flLocationNotAvailableNotification)
    }

    override fun hideCarParkList() {
        binding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
    }

    override fun openLocationSettings() {
        startActivity(Intent("android.settings.LOCATION_SOURCE_SETTINGS"))
    }

    override fun setSearchPanelVisibility(state: Int) {
        binding.ivClearSearch.visibility = state
    }

    override fun zoomToClusterItem(position: LatLng, clusterItem: ClusterItem) {
        googleMap?.let { map ->
            MapUtils.setPadding(map, dimen(R.dimen.map_padding).toInt())
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, Math.max(15f, map.cameraPosition.zoom)), 1000,  object : GoogleMap.CancelableCallback {
                override fun onCancel() { }
                override fun onFinish() { presenterBase.onLocationReceived(clusterItem) }
            })
            MapUtils.resetPadding(map)
        }
    }

    override fun showLocationMarker(position: LatLng?) {
        // Each call adds a new marker and keeps only the latest reference in searchMarker, which
        // is what removeSearchMarker removes. A null position adds nothing.
        position?.let { position ->
            searchMarker = googleMap?.addMarker(MarkerOptions()
                    .position(position)
                    .icon(searchLocationMarkerIcon))
        }
    }

    override fun setSearchText(text: CharSequence?) {
        binding.etSearch.setText(text)
        // Places the cursor after the last character. The setText above also triggers the search
        // TextWatcher.
        if (text != null) {
            binding.etSearch.setSelection(text.length)
        }
    }

    override fun dismissLocationDialog() {
        // Clearing the reference lets the next showLocationDialog build a fresh dialog.
        locationDialog?.dismiss()
        locationDialog = null
    }

    override fun close() { finish() }

    override fun hideKeyboard() { KeyboardUtils.hideKeyboard(this) }

    // endregion


    // region activity lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The map fragment lives in this layout, so the layout must be set before setupMap looks
        // the fragment up by id.
        setContentView(binding.root)

        // This only requests the map; the map-dependent setup continues in onMapReady after
        // onCreate returns.
        setupMap()
        createSearchAdapters()
        setupListeners()
        setupInfoWindow()
    }

    // endregion


    // region map callbacks, presenter <-> map

    override fun onClusterClick(cluster: Cluster<ClusterItem>?) : Boolean {
        presenterBase.onClusterClicked(cluster)
        // Returning true marks the click as handled, so the cluster library skips its default
        // handling and the presenter decides what happens.
        return true
    }

    override fun onClusterItemClick(clusterItem: ClusterItem?): Boolean {
        // Also returns true, so the presenter alone handles the selection of a single marker.
        presenterBase.selectMarker(clusterItem)
        return true
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // The icon is created here alongside googleMap; showLocationMarker reads it only through
        // googleMap, which is set in the same step.
        this.searchLocationMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_search_marker)

        // Without permission, the outcome of the request arrives in onRequestPermissionsResult,
        // which enables the location layer there.
        if (hasLocationPermission) { enableMyLocation() }
        else { requestLocationPermissions() }

        setupMapListeners()
        // Cluster setup reads googleMap, so it must run after the map is stored above.
        setupClusters()
    }

    @SuppressLint("MissingPermission")
    override fun enableMyLocation() {
        // Setting isMyLocationEnabled throws SecurityException when no location permission is
        // held; the exception is logged and the location layer stays off.
        try {
            googleMap?.isMyLocationEnabled = true
        } catch (e: SecurityException) {
            Timber.d("Exception when accessing location: %s", e.message)
        }
    }

    /**
     * Either fine or coarse permission counts as granted; the value is checked afresh on every
     * access.
     */
    private val hasLocationPermission: Boolean
        get() = ContextCompat.checkSelfPermission(this@SubscriptionMapActivity,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this@SubscriptionMapActivity,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    private fun requestLocationPermissions() {
        // Request code 1 is the value onRequestPermissionsResult matches on.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            1
        )
    }

    @SuppressLint("MissingPermission")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Success is judged by trying to enable the location layer, and the presenter hears of the
        // grant only when that does not throw SecurityException. Nothing happens if the map is not
        // ready yet.
        if (requestCode == 1) {
            googleMap?.let { map ->
                try {
                    map.isMyLocationEnabled = true
                    presenterBase.onLocationPermissionGranted()
                } catch (e: SecurityException) {
                    Timber.e(e, "Exception when accessing location")
                }
            }
        }
    }

    private fun setupClusters() {
        // The cluster manager becomes the map's camera idle and marker click listener below. It
        // therefore re-clusters whenever the camera stops and turns marker taps into the cluster
        // and item callbacks on this activity.
        clusterItemRegistry = ClusterManager(this, googleMap)
        // Marker icons follow the same feature flag that chose the data source in
        // createDataSource.
        val pinIcon: MapPinIcon = if (isSalesforceFlow()) SalesforceMapPinIcons() else DefaultMapPinIcons()
        clusterItemRegistry?.apply {
            // The renderer passes each marker it draws, together with its item, to the presenter.
            renderer = SubscriptionClusterRenderer(this@SubscriptionMapActivity, pinIcon, googleMap, this) { marker, clusterItem ->
                presenterBase.onMarkerRendered(marker, clusterItem)
            }
            setOnClusterClickListener(this@SubscriptionMapActivity)
            setOnClusterItemClickListener(this@SubscriptionMapActivity)
        }
        googleMap?.setOnCameraIdleListener(clusterItemRegistry)
        googleMap?.setOnMarkerClickListener(clusterItemRegistry)
    }

    private fun setupMapListeners() {
        // Each setter replaces any earlier listener of the same kind; the camera idle and marker
        // click listeners are set separately in setupClusters.
        googleMap?.let {
            it.setOnMapClickListener(this)
            it.setOnCameraMoveStartedListener(this)
            it.setOnCameraMoveListener(this)
            it.uiSettings.isMapToolbarEnabled = true
            it.setOnMapLoadedCallback(this)
        }
    }

    // endregion


    override fun onCameraMoveStarted(reason: Int) { presenterBase.mapMoved() }

    override fun onCameraMove() {
        // Called repeatedly while the camera moves. The visible bounds go through
        // MapUtils.adjustBounds before the presenter loads car parks inside them.
        googleMap?.projection?.visibleRegion?.latLngBounds?.let {
            presenterBase.loadCarParksInBounds(MapUtils.adjustBounds(it))
        }
    }

    override fun onMapLoaded() {
        // Runs once the map has finished rendering, and starts the presenter's flow with the
        // current keyboard visibility and permission state.
        presenterBase.refreshSubscriptionFlow(KeyboardUtils.isKeyboardVisible(this), hasLocationPermission)
    }

    override fun onMapClick(latLng: LatLng) { presenterBase.onMapClicked() }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Timber.d("onConnectionFailed: ConnectionResult.getErrorCode() %s", connectionResult.errorCode)
        // The Play services error code appears in both the log and the error dialog text.
        showErrorDialog(getString(R.string.googlePlayServicesConnectionError, connectionResult.errorCode))
    }

    companion object {
        /**
         * Tag passed to setupPresenter in callSetupPresenter.
         */
        private val TAG = SubscriptionMapActivity::class.java.simpleName
        /**
         * Builds a plain intent with no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, SubscriptionMapActivity::class.java)
        }
    }
}
