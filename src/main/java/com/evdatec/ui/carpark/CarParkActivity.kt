/*
 * Shows one car park's page: a small map, its name, address, details, prices and warnings. The car
 * park arrives as JSON in the intent and is decoded once. Each button forwards to the presenter,
 * which calls the view methods here back. All map calls go through a map reference that is null
 * until the map is ready, so calls made earlier do nothing. Choosing the car park ends the page
 * with the same JSON under the same key, which getCarParkResult decodes for the caller.
 */
package com.evdatec.ui.carpark

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.util.Linkify
import android.widget.Toast
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.domain.model.carparkdata.CarParkDetails
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.map.MapMode
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import databinding.ActivityCarParkBinding
import java.util.Locale

/** A car park's page, opened from the map; choosing the car park hands it back to the map. */
class CarParkActivity : BaseActivity(), CarParkView {

    /**
     * Inflated on first use in onCreate; NONE skips locking because only the main thread touches
     * the views.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityCarParkBinding.inflate(layoutInflater) }
    /**
     * Null until getMapAsync answers, so every map call below goes through ?. and does nothing
     * before then.
     */
    private var map: GoogleMap? = null
    /**
     * Decoded on first use; with no extra it falls back to a CarPark built with no arguments
     * rather than failing.
     */
    private val carPark by lazy(LazyThreadSafetyMode.NONE) { readCarPark(intent) ?: CarPark() }

    /**
     * The model gets this page's car park, so reading it here decodes the intent extra if nothing
     * has yet.
     */
    override fun initialisePresenter(): CarParkPresenter {
        val services = Indigo.getAppServices()
        return CarParkPresenterImpl(
            this,
            CarParkInfoModel(
                services.accountManager,
                services.managerProvider,
                services.realmStorage(),
                services.salesforceService(),
                services.analytics,
                carPark,
                gson,
            ),
        )
    }

    /**
     * Narrows the base presenter for the handlers below; any other presenter type would fail the
     * cast.
     */
    override fun getPresenter() = super.getPresenter() as CarParkPresenter

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, CarParkPresenter.TAG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        with(binding) {
            toolbar.setBackButtonVisibility(true)
            toolbar.setOnBackButtonClickListener { finish() }
            favouriteCheck.setOnCheckedChangeListener { _, checked -> presenter.onFavouriteToggled(checked) }
            selectButton.setOnClickListener { presenter.onSelectButtonClick() }
            seasonTicketButton.setOnClickListener { presenter.onSeasonTicketClick() }
            directionsButton.setOnClickListener { presenter.onDirectionsClick() }
            phoneText.setOnClickListener { presenter.onCallClick() }
            // The extra defaults to true, so an intent without it keeps the select button.
            if (!intent.getBooleanExtra(EXTRA_SELECTABLE, true)) selectButton.hide()
            // readMapMode gives null for a missing or foreign value, which keeps the default
            // label.
            if (readMapMode(intent) == MapMode.BOOKABLE_MODE) selectButton.setText(R.string.label_book)
        }
        (supportFragmentManager.findFragmentById(R.id.carParkMap) as? SupportMapFragment)?.getMapAsync { googleMap ->
            map = googleMap
            // Centring requested while the map was still null did nothing, so the car park is
            // centred again once the map exists.
            centerMapOn(carPark.position)
        }
    }

    override fun clearMarkers() {
        map?.clear()
    }

    /** Closes the page with the car park chosen. */
    override fun close() {
        // Same key and shared Gson as createIntent, so getCarParkResult reads this back as it
        // reads the input.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_CAR_PARK, gson.toJson(carPark)))
        finish()
    }

    override fun hideBottomSheet() = binding.detailsContainer.hide()

    override fun hideDirections() = binding.directionsButton.hide()

    override fun hideLoadingSpinner() = binding.loadingSpinner.hide()

    override fun setFavoriteEnabled(enabled: Boolean) {
        binding.favouriteCheck.isChecked = enabled
    }

    override fun setMapPadding(topPadding: Int, bottomPadding: Int) {
        map?.setPadding(0, topPadding, 0, bottomPadding)
    }

    override fun showAddress(address: String) {
        binding.addressText.text = address
    }

    override fun showCarParkDetails(carParkDetails: CarParkDetails, locale: Locale) {
        // Joins the descriptions that are present, one per line. Short "Covered" with no long text
        // gives "Covered"; both null give an empty string, replaced by the no-details text.
        binding.detailsText.text = listOfNotNull(carParkDetails.shortDescription, carParkDetails.longDescription)
            .joinToString("\n").ifEmpty { getString(R.string.car_park_no_details) }
        carParkDetails.phone?.let { showPhoneNumber(it) }
        // An empty price list leaves the price text as it was.
        if (carParkDetails.prices.isNotEmpty()) showPriceList(carParkDetails.prices)
    }

    override fun showCarParkImage(bitmap: Bitmap) {
        binding.brandImage.setImageBitmap(bitmap)
        binding.brandImage.show()
    }

    override fun showCarParkInfo(carParkDetails: CarPark) {
        binding.nameText.text = carParkDetails.name
        // totalSpaces is text: "120" shows 120 spaces, while null or non-numeric text like "n/a"
        // leaves the spaces line unchanged.
        carParkDetails.totalSpaces?.toIntOrNull()?.let { showParkingSpaces(it) }
    }

    override fun showCarParkMarkers(list: List<CarPark>, zoom: Float) {
        // The list index becomes the marker's z-index, so later car parks draw above earlier ones.
        // The camera moves to the first car park, and an empty list moves nothing.
        list.forEachIndexed { index, park -> showMarkerAt(index, park.position) }
        list.firstOrNull()?.let { map?.moveCamera(CameraUpdateFactory.newLatLngZoom(it.position, zoom)) }
    }

    override fun showCarParkName(name: String) {
        binding.toolbar.setToolbarTitle(name)
    }

    override fun showClosedState() = showWarning(getString(R.string.car_park_closed))

    override fun showCurrentLocation() {
        // Turning on the location layer throws SecurityException without location permission; a
        // map warning is shown instead.
        try {
            map?.isMyLocationEnabled = true
        } catch (e: SecurityException) {
            showMapError()
        }
    }

    override fun showDetails() = binding.detailsContainer.show()

    /** Opens directions to the car park in the device's maps app. */
    override fun showDirections() {
        try {
            // Latitude 51.5, longitude -0.1 and name "A B" give "geo:51.5,-0.1?q=A%20B". The
            // presenter hides this button when either coordinate is null. With no app for geo
            // links, a toast is shown instead.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:${carPark.latitude},${carPark.longitude}?q=${Uri.encode(carPark.name)}")))
        } catch (e: ActivityNotFoundException) {
            showNavigationError()
        }
    }

    override fun showDistance(distance: String) {
        binding.distanceText.text = distance
    }

    override fun showEmptyState() {
        binding.detailsText.setText(R.string.car_park_no_details)
    }

    override fun showFilterCriteria(filterCriteria: CarParkFilterCriteria) {
        // Filter titles are joined with the default ", " separator.
        binding.filtersText.text = filterCriteria.filters.joinToString { getString(it.title) }
    }

    override fun showLoading() = binding.loadingSpinner.show()

    override fun showMapError() = showWarning(getString(R.string.car_park_map_error))

    override fun showMarkerAt(position: Int, latLng: LatLng) {
        map?.addMarker(MarkerOptions().position(latLng).zIndex(position.toFloat()))
    }

    override fun showNavigationError() {
        Toast.makeText(this, R.string.car_park_navigation_error, Toast.LENGTH_LONG).show()
    }

    override fun showOpeningHours() = binding.hoursText.show()

    override fun showParkingSpaces(parkingSapcesCalculated: Int) {
        binding.spacesText.text = getString(R.string.car_park_spaces, parkingSapcesCalculated)
    }

    override fun showPhoneNumber(phoneNumber: String) {
        binding.phoneText.text = phoneNumber
    }

    override fun showPriceList(prices: List<*>) {
        // Entries that are not prices are dropped. Each price becomes "duration: price", for
        // example "1h: 2.50", and a null price leaves the text after the colon empty.
        binding.priceText.text = prices.filterIsInstance<CarParkDetails.Price>().joinToString("\n") { "${it.duration}: ${it.price ?: ""}" }
    }

    override fun showPriceRange(min: String, max: String) {
        binding.priceText.text = getString(R.string.car_park_price_range, min, max)
    }

    override fun showTitle(title: String) {
        binding.toolbar.setToolbarTitle(title)
    }

    override fun showWarning(warning: String) {
        binding.warningText.text = warning
        // Web addresses in the warning become tappable links.
        Linkify.addLinks(binding.warningText, Linkify.WEB_URLS)
        binding.warningText.show()
    }

    override fun centerMapOn(latLng: LatLng) {
        // Always the fixed zoom of 15, unlike showCarParkMarkers, which takes its zoom from the
        // caller.
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, CAR_PARK_ZOOM))
    }

    companion object {
        private val TAG = CarParkActivity::class.java.simpleName
        private const val EXTRA_CAR_PARK = "extra_car_park"
        private const val EXTRA_SELECTABLE = "extra_selectable"
        private const val EXTRA_MAP_MODE = "extra_map_mode"
        private const val CAR_PARK_ZOOM = 15f
        /**
         * One shared Gson writes and reads both the intent extra and the result, so the JSON form
         * stays the same in both directions.
         */
        private val gson = Gson()

        /** The page of [carPark]; [selectable] offers to choose it, as the map's [mapMode] does. */
        fun createIntent(context: Context, carPark: CarPark, selectable: Boolean, mapMode: MapMode): Intent =
            Intent(context, CarParkActivity::class.java)
                .putExtra(EXTRA_CAR_PARK, gson.toJson(carPark))
                .putExtra(EXTRA_SELECTABLE, selectable)
                .putExtra(EXTRA_MAP_MODE, mapMode)

        /** The car park chosen on the page, from its result. */
        fun getCarParkResult(data: Intent?): CarPark? = data?.let { readCarPark(it) }

        /**
         * Null when the extra is absent; JSON that does not parse makes Gson throw.
         */
        private fun readCarPark(intent: Intent): CarPark? =
            intent.getStringExtra(EXTRA_CAR_PARK)?.let { gson.fromJson(it, CarPark::class.java) }

        /**
         * as? gives null when the extra is missing or not a MapMode.
         */
        private fun readMapMode(intent: Intent) = intent.getSerializableExtra(EXTRA_MAP_MODE) as? MapMode
    }
}
