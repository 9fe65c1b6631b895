/*
 * Shows one subscription car park's details and lets the user select it, join its waiting list or
 * leave, handing the choice back to the calling screen. newIntent serialises the park to JSON in
 * an extra; initialisePresenter parses it back to build the interactor and presenter, and
 * returnSelectedPark copies the same JSON into the result that getSubscriptionCarParkFromIntent
 * later parses. The activity keeps little logic of its own: the presenter drives it through the
 * SubscriptionCarParkView overrides, which mostly toggle view visibility or fill lists of inflated
 * rows. Both the map callback and the button listeners report back to the presenter, so onCreate
 * must inflate the layout before the map fragment is looked up.
 */
package com.evdatec.ui.subscriptioncarpark

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.JsonParseException
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.designsystem.view.ExpandButton
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.domain.model.carparkdata.CarParkDetails
import com.evdatec.domain.model.carparkdata.CarParkPayments
import com.evdatec.domain.model.carparkdata.CarParkSiteStatistic
import com.evdatec.model.carparkdata.CarParkService
import com.evdatec.model.subscription.SubscriptionCarPark
import com.evdatec.ui.base.BaseActivity
import app.databinding.ImageTextRelativeBinding
import app.databinding.RelativeTwoTextBinding
import app.databinding.SubscriptionCarParkBinding
import ui.animation.ViewSlideAnimator
import logging.Logger
import util.PinIconFactory
import utils.PriceFormatter
import utils.TextStyler
import java.math.BigDecimal
import java.text.DecimalFormat
import kotlin.math.roundToInt

/**
 * The presenter calls the view overrides below. Several override names differ from what their
 * bodies do, so read each body before calling it.
 */
class SubscriptionCarParkActivity : BaseActivity(), SubscriptionCarParkView {

    /**
     * Assigned in setupMap, which onCreate calls, so it is only valid after onCreate.
     */
    private lateinit var mapFragment: SupportMapFragment
    /**
     * Stays null until mapReadyCallback runs, so moveMarker does nothing before the map is ready.
     */
    private var googleMap: GoogleMap? = null

    /**
     * NONE mode skips locking, which holds only while every access is on the main thread; the
     * first access in onCreate inflates the layout.
     */
    private val binding: SubscriptionCarParkBinding by lazy(LazyThreadSafetyMode.NONE) {
        SubscriptionCarParkBinding.inflate(getLayoutInflater())
    }

    /**
     * Always shows two decimals, e.g. 2.1 becomes "2.10", with the default locale's separator.
     */
    private val heightFormat = DecimalFormat("#0.00")
    /**
     * The presenter is told only after the map is stored, so the marker it requests in response
     * has a map to draw on.
     */
    private val mapReadyCallback = OnMapReadyCallback { googleMap: GoogleMap ->
        this.googleMap = googleMap
        presenter.onParkSelected()
    }

    /**
     * Passes the incoming JSON on unchanged under the result key that getSavedPark reads.
     */
    private fun returnSelectedPark() {
        val intent = Intent()
        // With no extras the result intent has no park, and getSavedPark then yields null.
        getIntent().getExtras()?.let { extras ->
            intent.putExtra(
                "bundle_extra_selected_parking_place",
                extras.getString("subscription_car_park_address")
            )
        }

        setResult(RESULT_OK, intent)
    }

    /**
     * Called from setupButtons, so onCreate sets it up.
     */
    private fun setupListeners() {
        // Taps on the whole container go through the button's own onClick, so both toggle the
        // description the same way.
        binding.expandDescriptionContainer.setOnClickListener { view: View ->
            binding.expandDescriptionButton.onClick(
                view
            )
        }
        binding.expandDescriptionButton.setListener(ExpandListener(binding))
    }

    /**
     * The fragment lookup depends on setContentView having run first; otherwise the cast fails on
     * a null fragment.
     */
    private fun setupMap() {
        mapFragment =
            supportFragmentManager.findFragmentById(R.id.subscription_car_park_map) as SupportMapFragment
        // The map loads asynchronously; mapReadyCallback continues the flow.
        mapFragment.getMapAsync(mapReadyCallback)
        binding.directionsButton.setOnClickListener { presenter.onPositionRequested() }
        binding.addressTextView.setOnClickListener { presenter.onPositionRequested() }
    }

    private fun setupToolbar() {
        binding.toolbar.setToolbarTitle(getString(R.string.car_park_details_title))
        binding.toolbar.setBackButtonVisibility(true)
        binding.toolbar.setOnBackButtonClickListener { presenter.onBackPressed() }
    }

    /**
     * Despite the name, closes the screen with RESULT_OK and returns the selected park.
     */
    override fun clearMap() {
        finishWithResult(Activity.RESULT_OK)
    }

    /**
     * Loading state: shows the progress view and hides the details; showDirectionsDialog reverses
     * both.
     */
    override fun showCarParkInfo() {
        binding.carParkProgress.show()
        binding.carParkDetailsContainer.hide()
    }

    /**
     * Shows the missing-details error dialog instead of hiding views.
     */
    override fun hideCarParkInfo() {
        showErrorDialog(R.string.car_park_details_missing_error)
    }

    /**
     * Hides the site status line; showAvailability shows it again.
     */
    override fun showNavigationOptions() {
        binding.siteStatusTitle.hide()
    }

    /**
     * Hides the available-spaces text that showPriceRange fills and shows.
     */
    override fun showDetailsSheet() {
        binding.siteAvailableSpaces.hide()
    }

    /**
     * Shows the availability title and chart; showSubscriptionOffer hides the same pair.
     */
    override fun hideDetailsSheet() {
        binding.availabilityTitle.show()
        binding.availabilityLayout.show()
    }

    /**
     * Shows the select-button row; refreshMap hides it.
     */
    override fun showRoutePreview() {
        binding.selectButtonLayout.show()
    }

    override fun refreshMap() {
        binding.selectButtonLayout.hide()
    }

    override fun showSubscriptionOffer() {
        binding.availabilityTitle.hide()
        binding.availabilityLayout.hide()
    }

    /**
     * The info, service and payment helpers only append rows, so the columns must be emptied
     * before details are drawn again.
     */
    override fun clearInfoViews() {
        binding.parkingInformationLeftColumn.removeAllViews()
        binding.parkingInformationRightColumn.removeAllViews()
        binding.servicesLeftColumn.removeAllViews()
        binding.servicesRightColumn.removeAllViews()
        binding.paymentMethodsLeftColumn.removeAllViews()
        binding.paymentMethodsRightColumn.removeAllViews()
    }

    override fun showTitle(address: String) {
        binding.addressTextView.text = address
    }

    /**
     * Address and title both go to the address text view; the toolbar shows the name.
     */
    override fun showAddress(address: String) = showTitle(address)

    override fun showName(name: String) = binding.toolbar.setToolbarTitle(name)

    /**
     * iconId is placed as the left compound drawable; a 0 there removes any icon.
     */
    override fun showAvailability(textId: Int, iconId: Int) {
        with(binding.siteStatusTitle) {
            show()
            setText(textId)
            setCompoundDrawablesWithIntrinsicBounds(
                iconId, 0, 0, 0
            )
        }
    }

    /**
     * Ends the loading state from showCarParkInfo by hiding progress and showing the details.
     */
    override fun showDirectionsDialog() {
        binding.carParkProgress.hide()
        binding.carParkDetailsContainer.show()
    }

    /**
     * Gathers the repositories and resource provider from the app services along with the park
     * parsed from the intent; the presenter gets this view, the interactor and the feature-flag
     * controller.
     */
    override fun initialisePresenter(): BaseCarParkPresenter {
        val subscriptionPark: SubscriptionCarPark = loadSubscriptionCarPark()
        val interactor = SubscriptionCarParkInteractor(
            Indigo.getAppServices().getCarParkRepository(),
            Indigo.getAppServices().getAccountRepository(),
            Indigo.getAppServices().getImageRepository(),
            Indigo.getAppServices().getResourceProvider(),
            subscriptionPark
        )
        return SubscriptionCarParkPresenter2(
            this,
            interactor,
            Indigo.getAppServices().getFeatureFlagController()
        )
    }

    /**
     * Never returns null: a missing extra gives Gson a null string, which yields null, and the
     * fallback then maps an empty CarPark.
     */
    private fun loadSubscriptionCarPark(): SubscriptionCarPark {
        intent.getExtras()?.getString("subscription_car_park_address").run {
            return Indigo.getAppServices().getGson().fromJson(
                this,
                SubscriptionCarPark::class.java
            ) ?: SubscriptionCarPark.mapFromCarPark(CarPark())
        }
    }

    /**
     * Narrows the base presenter so the view can call the car-park presenter's methods.
     */
    override fun getPresenter() = super.getPresenter() as BaseCarParkPresenter

    /**
     * className, the activity's simple name, is passed along with the presenter tag.
     */
    override fun callSetupPresenter() {
        setupPresenter(this, className, BaseCarParkPresenter.TAG)
    }

    /**
     * Builds an occupancy bar chart: each statistic becomes one bar at x = index with height
     * usagePercentage, and its hourEnd becomes the label for that x.
     */
    override fun drawRoute(all: List<CarParkSiteStatistic>, barWidth: Float) {
        val occupancyRate = ArrayList<BarEntry>()
        val xRate = ArrayList<String>()
        val statisticCount = all.size
        // Example: three statistics give bars at x 0, 1 and 2, with labels in the same order.
        for (i in 0 until statisticCount) {
            val statistic = all.get(i)
            occupancyRate.add(BarEntry(i.toFloat(), statistic.usagePercentage))
            xRate.add(statistic.hourEnd)
        }

        val mybardataset = BarDataSet(occupancyRate, getString(R.string.occupancy_label))
        // One colour per statistic, in bar order, so each colour lines up with its bar.
        mybardataset.setColors(all.map { barColorFor(it, this) }.toMutableList())
        mybardataset.setDrawValues(false)

        // Bar count and width go to the chart setup together with the labels built above.
        setupAvailabilityChart(
            binding.availabilityChart,
            this,
            mybardataset,
            binding.availabilityChart.legend.formLineDashEffect,
            all.size,
            barWidth,
            xRate
        )
    }

    /**
     * Only one action button is made visible, chosen in priority order billable, then waiting
     * list, then back. The other buttons are not hidden here.
     */
    override fun showSubscriptionCarPark(subscriptionCarPark: SubscriptionCarPark) {
        if (subscriptionCarPark.isBillable) {
            showBillablePrice(binding, subscriptionCarPark)
        } else if (subscriptionCarPark.waitListAvailable) {
            binding.btnSubCarParkAddToWaitingList.setVisibility(View.VISIBLE)
        } else {
            binding.btnSubCarParkBack.setVisibility(View.VISIBLE)
        }
    }

    /**
     * The select button shows the price when it is positive; otherwise it shows the plain select
     * label.
     */
    private fun showBillablePrice(binding: SubscriptionCarParkBinding, subscriptionCarPark: SubscriptionCarPark) {
        val selectButton = binding.btnSubCarParkSelect
        selectButton.setVisibility(View.VISIBLE)
        // The price is formatted with two decimals in the default locale, e.g. 12.5 becomes
        // "12.50".
        if (subscriptionCarPark.price > 0.0) {
            selectButton.setText(
                getString(
                    R.string.subscription_car_park_select_with_price,
                    String.format("%.2f", subscriptionCarPark.price)
                )
            )
        } else {
            selectButton.setText(getString(R.string.subscription_car_park_select))
        }
    }

    /**
     * Order matters: content view, then the map fragment lookup, then toolbar and buttons, then
     * the presenter is told which button mode to use.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(binding.root)
        setupMap()
        setupToolbar()
        setupButtons()
        // Screens launched without this extra get buttons by default.
        presenter.onSwitchChanged(
            intent.getBooleanExtra(
                "extra_has_buttons",
                true
            )
        )
    }

    /**
     * Each call adds another marker, disables all map gestures so the map stays fixed, and jumps
     * to zoom 16 with no animation.
     */
    override fun moveMarker(@DrawableRes pinIconId: Int, latLng: LatLng) {
        googleMap?.let { googleMap ->
            googleMap.run {
                val markerImage = PinIconFactory.create(this@SubscriptionCarParkActivity, pinIconId)
                uiSettings.setAllGesturesEnabled(false)
                addMarker(
                    MarkerOptions()
                        .position(latLng)
                        .icon(markerImage)
                )
                moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
            }
        }
    }

    /**
     * Opens a web map directions URI with the coordinates as destination. The name suggests camera
     * movement, but the method leaves this screen.
     */
    override fun moveCamera(latLng: LatLng) {
        val uri =
            Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + latLng.latitude + "," + latLng.longitude)
        val intent = Intent(Intent.ACTION_VIEW, uri)

        startActivity(intent)
    }

    /**
     * Select goes to onLoadingFinished and waiting list to onLoadingStarted; back is also wired
     * from the toolbar.
     */
    private fun setupButtons() {
        binding.btnSubCarParkSelect.setOnButtonClickListener { presenter.onLoadingFinished() }
        binding.btnSubCarParkAddToWaitingList.setOnButtonClickListener { presenter.onLoadingStarted() }
        binding.btnSubCarParkBack.setOnButtonClickListener { presenter.onBackPressed() }
        setupListeners()
    }

    /**
     * Any code other than OK or CANCELED finishes without setting a result, which leaves the
     * platform default RESULT_CANCELED.
     */
    private fun finishWithResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            returnSelectedPark()
        } else if (resultCode == Activity.RESULT_CANCELED) {
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }

    /**
     * Scales the logo's height so that, at the width of the static map dimension, it keeps the
     * image's aspect ratio.
     */
    private fun resizeBrandLogo(width: Int, height: Int) {
        // Converts the dimension from pixels to dp. Example: 600 px at density 2 gives 300 dp.
        val dimension = resources.getDimension(R.dimen.static_map_width) / resources.displayMetrics.density
        // Example: a 400×200 image with that 300 dp gives 200*300/400 = 150 dp, which is 300 px at
        // density 2.
        val heightPixel = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, height * dimension / width,
            resources.displayMetrics
        )

        binding.brandLogoImageView.show()
        val params: ViewGroup.LayoutParams = binding.brandLogoImageView.layoutParams

        params.height = heightPixel.roundToInt()
        binding.brandLogoImageView.layoutParams = params
    }

    /**
     * Chips always fill the left column first, so the section has content exactly when that column
     * is non-empty. Call it only after all chips are added.
     */
    override fun showEmptyState() {
        if (binding.parkingInformationLeftColumn.getChildCount() > 0) {
            binding.parkingInformationLayout.show()
            binding.parkingInformationTitle.show()
        } else {
            binding.parkingInformationLayout.hide()
            binding.parkingInformationTitle.hide()
        }
    }

    /**
     * Reassigns the listener on each call; every selection, including one set here, is forwarded
     * by position.
     */
    override fun showZoomLevel(level: Int) {
        binding.availabilitySpinner.setSelection(level)
        binding.availabilitySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                //noting to do here
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long,
            ) {
                presenter.onZoomLevelSelected(position)
            }

        }
    }

    /**
     * Adds chips in a fixed order. The height chip appears only for a non-null value above zero.
     */
    private fun addRestrictionChips(details: CarParkDetails) {
        if (details.womenOnly) {
            addInfoChip(getString(R.string.women_parking_label))
        }
        if (details.motorcyclesAllowed) {
            addInfoChip(getString(R.string.motorcycle_parking_label))
        }
        if (details.heightRestriction != null && details.heightRestriction!!.toDouble() > 0.0) {
            addInfoChip(
                getString(
                    R.string.height_restriction_label,
                    heightFormat.format(details.heightRestriction)
                )
            )
        }
        if (details.isOnSurface) {
            addInfoChip(getString(R.string.surface_parking_label))
        }
        if (details.garageIsUnderground) {
            addInfoChip(getString(R.string.underground_parking_label))
        }
        if (details.mscpGarageIsAboveGround) {
            addInfoChip(getString(R.string.above_ground_label))
        }
    }

    /**
     * Closes the screen with RESULT_CANCELED instead of asking for a permission.
     */
    override fun requestLocationPermission() {
        finishWithResult(Activity.RESULT_CANCELED)
    }

    /**
     * The logo view is resized before the bitmap is set, so the image appears at its scaled
     * height.
     */
    override fun showMapImage(mapImage: Bitmap) {
        resizeBrandLogo(mapImage.width, mapImage.height)
        binding.brandLogoImageView.setImageBitmap(mapImage)
    }

    /**
     * An empty list hides the services section. Rows are appended without clearing, so
     * clearInfoViews must run between redraws.
     */
    override fun showLevels(services: List<CarParkService>) {
        if (services.isEmpty()) {
            binding.servicesTitle.hide()
            binding.servicesLayout.hide()
        } else {
            binding.servicesTitle.show()
            binding.servicesLayout.show()
            for (service in services) {
                addServiceRow(service)
            }
        }
    }

    /**
     * When no app handles mailto, the exception is logged and the presenter decides what to show.
     */
    override fun sendEmail(address: String) {
        try {
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.setData(Uri.parse("mailto:$address"))
            startActivity(intent)
        } catch (anfe: ActivityNotFoundException) {
            Logger.log("Intent with ACTION_SEND_TO was not found")
            presenter.onEmailUnavailable()
        }
    }

    override fun openDirections() {
        showErrorDialog(R.string.label_reservation_not_available_error_message)
    }

    /**
     * addRestrictionChips must run before showEmptyState, because showEmptyState decides
     * visibility from the chips already added.
     */
    override fun showCarParkSummary(carParkDetails: CarParkDetails) {
        showDescription(carParkDetails.shortDescription, carParkDetails.longDescription)
        showPhone2(carParkDetails.phone)
        showEmail(carParkDetails.email)
        addRestrictionChips(carParkDetails)
        showDriveInRates(carParkDetails.prices, carParkDetails.currency)
        showMinPrice(carParkDetails.minPrice, carParkDetails.currency)
        showEmptyState()
        showPaymentMethods(carParkDetails.payments)
        showOpeningHours(carParkDetails)
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but places no call; a missing dialer
     * is passed to the presenter.
     */
    override fun callPhone(phoneNumber: String) {
        try {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.setData(Uri.parse("tel:$phoneNumber"))
            startActivity(intent)
        } catch (anfe: ActivityNotFoundException) {
            Logger
                .log("Intent with ACTION_DIAL was not found")
            presenter.onPhoneUnavailable()
        }
    }

    /**
     * Fills the same view that showDetailsSheet hides.
     */
    override fun showPriceRange(minRate: String, maxRate: String) {
        with(binding.siteAvailableSpaces) {
            text = getString(R.string.selected_car_park_price_range, minRate, maxRate)
            show()
        }
    }

    /**
     * Same column balancing as addInfoChip: ties go left, so the left column holds as many rows as
     * the right or one more.
     */
    private fun addServiceRow(service: CarParkService) {
        val container =
            if (binding.servicesLeftColumn.getChildCount() > binding.servicesRightColumn.getChildCount()) binding.servicesRightColumn else binding.servicesLeftColumn
        val itemBinding =
            ImageTextRelativeBinding.inflate(layoutInflater, container, false)
        itemBinding.titleText.setText(service.description)
        itemBinding.imageView.setImageResource(service.icon)
        container.addView(itemBinding.root)
    }

    /**
     * The section shows if either text is non-empty. An empty long text hides both the expand
     * button and the long text; otherwise only the styled text is set, and visibility stays as it
     * was.
     */
    private fun showDescription(shortDescription: String?, longDescription: String?) {
        val shouldShow =
            !shortDescription.isNullOrEmpty() || !longDescription.isNullOrEmpty()
        if (shouldShow) {
            binding.descriptionLayout.show()
            binding.descriptionTitle.show()
        } else {
            binding.descriptionLayout.hide()
            binding.descriptionTitle.hide()
        }
        if (longDescription.isNullOrEmpty()) {
            binding.expandDescriptionButton.hide()
            binding.longDescriptionTextView.hide()
        } else {
            binding.longDescriptionTextView.text = TextStyler.style(longDescription)
        }
        binding.shortDescriptionTextView.setText(shortDescription)
    }

    /**
     * Clicks report to the presenter, which calls callPhone; a null or empty phone hides the view.
     */
    private fun showPhone2(phone: String?) {
        with(binding.phoneTextView) {
            if (phone.isNullOrEmpty()) {
                hide()
            } else {
                text = phone
                setOnClickListener { presenter.onPhoneClicked() }
                show()
            }
        }
    }

    /**
     * Same pattern as showPhone2; the presenter reacts with sendEmail.
     */
    private fun showEmail(email: String?) {
        with(binding.emailTextView) {
            if (email.isNullOrEmpty()) {
                hide()
            } else {
                text = email
                setOnClickListener { presenter.onEmailClicked() }
                show()
            }
        }
    }

    /**
     * Both views are shown and then hidden again when there are no prices, so in the end they are
     * visible only when prices exist.
     */
    private fun showDriveInRates(prices: List<CarParkDetails.Price>, currency: String) {
        with(binding.driveInRateTitle) {
            show()

        }
        with(binding.driveInRatesContainer) {
            show()

            // Clearing first means that calling this again replaces the rows rather than adding
            // more.
            removeAllViews()
            if (prices.isEmpty()) {
                setRatesVisibility(View.GONE)
            } else {
                setRatesVisibility(View.VISIBLE)
                for (priceDuration in prices) {
                    addDriveInRate(
                        priceDuration.duration,
                        currency,
                        priceDuration.price
                    )
                }
            }
        }
    }

    /**
     * The title and the container always share one visibility.
     */
    private fun setRatesVisibility(visibility: Int) {
        binding.driveInRatesContainer.visibility = visibility
        binding.driveInRateTitle.visibility = visibility
    }

    /**
     * Duration goes in the second text and the formatted price in the first; a null currency is
     * passed to resolveCurrency as is.
     */
    private fun addDriveInRate(duration: String, currency: String?, price: BigDecimal?) {
        val item =
            RelativeTwoTextBinding.inflate(layoutInflater, binding.driveInRatesContainer, false)
                .apply {
                    secondText.text = duration
                    firstText.text =
                        PriceFormatter.formatPrice(
                            price,
                            PriceFormatter.resolveCurrency(currency)
                        )
                }

        binding.driveInRatesContainer.addView(item.root)
    }

    /**
     * compareTo ignores scale, so a zero written as 0.00 is also hidden; null or non-positive
     * values hide the text.
     */
    private fun showMinPrice(minPrice: BigDecimal?, currency: String?) {
        val textView = binding.minPriceTextView
        if (minPrice != null && minPrice.compareTo(BigDecimal.ZERO) > 0) {
            textView.show()
            textView.text = TextStyler.style(
                getString(
                    R.string.car_park_min_rate,
                    PriceFormatter.formatPrice(
                        minPrice,
                        PriceFormatter.resolveCurrency(currency)
                    )
                )
            )
        } else {
            textView.hide()
        }
    }

    /**
     * Methods are added in a fixed order and fill the two columns alternately. Example: Visa,
     * debit and cash go left, right, left.
     */
    private fun showPaymentMethods(payments: CarParkPayments) {
        if (payments.hasAny()) {
            binding.paymentMethodsTitle.show()
            binding.paymentMethodsLayout.show()
            if (payments.visa) {
                addPaymentMethod(R.drawable.icon_visa, R.string.label_payment_visa)
            }
            if (payments.masterCard) {
                addPaymentMethod(
                    R.drawable.icon_mastercard,
                    R.string.label_payment_mastercard
                )
            }
            if (payments.americanExpress) {
                addPaymentMethod(R.drawable.icon_amex, R.string.label_payment_amex)
            }
            if (payments.debit) {
                addPaymentMethod(R.drawable.icon_debit, R.string.label_payment_debit)
            }
            if (payments.phone) {
                addPaymentMethod(R.drawable.icon_phone, R.string.label_payment_phone)
            }
            if (payments.cash) {
                addPaymentMethod(R.drawable.icon_cash, R.string.label_payment_cash)
            }
        } else {
            binding.paymentMethodsTitle.hide()
            binding.paymentMethodsLayout.hide()
        }
    }

    /**
     * Three states. Open 24/7 shows only the 24/7 text; otherwise, with any hours, the weekday
     * grid is filled; with neither, the title and grid are hidden.
     */
    private fun showOpeningHours(details: CarParkDetails) {
        if (details.isOpen247) {
            binding.openingHoursTitleContainer.show()
            binding.open247TextView.show()
            binding.openingHoursLayout.clLayoutCarParkOpeningHours.hide()
        } else if (details.hasAnyOpeningHours()) {
            binding.openingHoursTitleContainer.show()
            binding.open247TextView.hide()
            binding.openingHoursLayout.clLayoutCarParkOpeningHours.show()
            binding.openingHoursLayout.mondayHoursTextView.text = details.openingHoursMonday
            binding.openingHoursLayout.tuesdayHoursTextView.text = details.openingHoursTuesday
            binding.openingHoursLayout.wednesdayHoursTextView.text = details.openingHoursWednesday
            binding.openingHoursLayout.thursdayHoursTextView.text = details.openingHoursThursday
            binding.openingHoursLayout.fridayHoursTextView.text = details.openingHoursFriday
            binding.openingHoursLayout.saturdayHoursTextView.text = details.openingHoursSaturday
            binding.openingHoursLayout.sundayHoursTextView.text = details.openingHoursSunday
        } else {
            binding.openingHoursTitleContainer.hide()
            binding.openingHoursLayout.clLayoutCarParkOpeningHours.hide()
        }
    }

    /**
     * Ties go to the left column, so a new section starts on the left.
     */
    private fun addPaymentMethod(@DrawableRes drawableRes: Int, @StringRes stringRes: Int) {
        val container =
            if (binding.paymentMethodsLeftColumn.childCount > binding.paymentMethodsRightColumn.childCount) {
                binding.paymentMethodsRightColumn
            } else {
                binding.paymentMethodsLeftColumn
            }
        val itemBinding = ImageTextRelativeBinding.inflate(layoutInflater, container, false)
        itemBinding.titleText.text = getString(stringRes)
        itemBinding.imageView.setImageResource(drawableRes)

        container.addView(itemBinding.root)
    }

    /**
     * Overload for the summary line only; the details overload fills the opening hours section.
     */
    override fun showOpeningHours(openingHours: String?) {
        binding.summaryTextView.text = openingHours
    }

    /**
     * Adds a chip with the size text instead of showing a phone number; visibility still depends
     * on showEmptyState.
     */
    override fun showPhone(totalPlaces: String) {
        val text = getString(R.string.car_park_size_info, totalPlaces)
        addInfoChip(text)
    }

    /**
     * Example: four chips in a row go left, right, left, right.
     */
    private fun addInfoChip(text: String) {
        // Chips go into whichever of the two columns holds fewer items
        val container =
            if (binding.parkingInformationLeftColumn.getChildCount() > binding.parkingInformationRightColumn.getChildCount()) binding.parkingInformationRightColumn else binding.parkingInformationLeftColumn
        val itemBinding =
            ImageTextRelativeBinding.inflate(layoutInflater, container, false)
        itemBinding.titleText.text = text
        container.addView(itemBinding.root)
    }

    /**
     * Nested rather than inner, so it holds only the binding, not the activity. The same value
     * goes to both animations.
     */
    class ExpandListener(private val binding: SubscriptionCarParkBinding) : ExpandButton.Listener {
        private val characterLimit = 500
        override fun onExpanded() {
            ViewSlideAnimator.expandWithDuration(binding.longDescriptionTextView, characterLimit)
        }

        override fun onCollapsed() {
            ViewSlideAnimator.collapseWithDuration(binding.longDescriptionTextView, characterLimit)
        }
    }


    /**
     * Holds the extra keys' contract: newIntent writes the input, and getSavedPark reads the
     * result written by returnSelectedPark.
     */
    companion object {
        private val className: String = SubscriptionCarParkActivity::class.java.getSimpleName()

        /**
         * The park travels as a Gson JSON string, so it must serialise with Gson, and
         * loadSubscriptionCarPark parses it back.
         */
        fun newIntent(
            context: Context,
            subscriptionCarPark: SubscriptionCarPark,
            hasButtons: Boolean,
        ): Intent {
            val intent = Intent(context, SubscriptionCarParkActivity::class.java)
            intent.putExtra(
                "subscription_car_park_address",
                Indigo.getAppServices().getGson().toJson(subscriptionCarPark)
            )
            intent.putExtra("extra_has_buttons", hasButtons)
            return intent
        }

        /**
         * Returns null when there is no result intent or it has no extras.
         */
        fun getSubscriptionCarParkFromIntent(data: Intent?): SubscriptionCarPark? {
            val dataExtras = data?.getExtras()
            return if (dataExtras != null) getSavedPark(dataExtras) else null
        }

        /**
         * A missing key gives Gson a null string, which yields null, and malformed JSON is caught
         * and also yields null.
         */
        private fun getSavedPark(extras: Bundle): SubscriptionCarPark? {
            val subscriptionCarParkJson = extras.getString("bundle_extra_selected_parking_place")
            var parkingPlace: SubscriptionCarPark? = null
            try {
                parkingPlace = Indigo.getAppServices().getGson().fromJson(
                    subscriptionCarParkJson,
                    SubscriptionCarPark::class.java
                )
            } catch (n: JsonParseException) {
                n.printStackTrace()
            }
            return parkingPlace
        }
    }
}
