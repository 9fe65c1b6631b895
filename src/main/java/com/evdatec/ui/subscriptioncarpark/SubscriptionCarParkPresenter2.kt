/*
 * Drives a subscription car park screen by reading the car park and its details from the model and
 * pushing them to a view that may be absent, so every view call is null-guarded. onResume fills
 * the panel from the stored SubscriptionCarPark and then asks the model to refresh.
 * showCarParkDetails renders the fuller CarParkDetails, covering name, levels, usage, spaces and
 * summary, and showCarParkUnavailable hides the panel. The map pin comes from one of two icon sets
 * picked by a feature flag. Email and phone actions fall back to showGenericError when the detail
 * is missing.
 */
package com.evdatec.ui.subscriptioncarpark

import android.graphics.Bitmap
import com.evdatec.R
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.domain.model.carparkdata.CarParkDetails
import com.evdatec.domain.model.carparkdata.CarParkSiteStatus
import com.evdatec.domain.model.carparkdata.WeekDay
import com.evdatec.domain.model.featureflag.FeatureFlag
import com.evdatec.model.mapper.CarParkDataMapper
import com.evdatec.model.subscription.SubscriptionCarPark
import com.evdatec.ui.subscriptionmap.DefaultMapPinIcons
import com.evdatec.ui.subscriptionmap.SalesforceMapPinIcons
import featureflag.FeatureFlagController
import java.util.Calendar

class SubscriptionCarParkPresenter2(
    view: SubscriptionCarParkView,
    model: SubscriptionCarParkPresenter,
    private val featureFlagController: FeatureFlagController
) : BaseCarParkPresenter(view, model), SubscriptionCarParkInfoView {

    /**
     * Turning the switch on previews the route and redraws the subscription car park, while
     * turning it off only refreshes the map.
     */
    override fun onSwitchChanged(checked: Boolean) {
        when (checked){
            true -> {
                view?.showRoutePreview()
                view?.showSubscriptionCarPark(model.getSubscriptionCarPark())
            }
            false -> view?.refreshMap()
        }
    }

    override fun onPositionRequested() {
        view?.moveCamera(model.getSubscriptionCarPark().position)
    }

    override fun onParkSelected() {
        val carPark = model.getSubscriptionCarPark()
        view?.moveMarker(pinIconFor(carPark), carPark.position)
    }

    /**
     * The fallback runs when the details are not loaded, when they hold no email, or when no view
     * is attached, and the fallback path ends in showGenericError.
     */
    override fun showEmail() {
        val email = model.getCarParkDetails()?.email
        if (email != null && view != null) view?.sendEmail(email) else onEmailUnavailable()
    }

    override fun showPhone() {
        val phone = model.getCarParkDetails()?.phone
        if (phone != null && view != null) view?.callPhone(phone) else onPhoneUnavailable()
    }

    override fun showMapSnapshot(logo: Bitmap) {
        view?.showMapImage(logo)
    }

    /**
     * The feature flag picks the icon set, then isBillable picks the pin within it. A new icon set
     * object is built on every call.
     */
    private fun pinIconFor(carPark: SubscriptionCarPark): Int =
        if (featureFlagController.isEnabled(FeatureFlag.SUBSCRIPTION_FLOW_SALESFORCE_PROXY))
            SalesforceMapPinIcons().let { if (carPark.isBillable) it.billablePin() else it.normalPin() }
        else
            DefaultMapPinIcons().let { if (carPark.isBillable) it.billablePin() else it.normalPin() }

    override fun onBackPressed() {
        super.onBackPressed()
        view?.requestLocationPermission()
    }

    /**
     * The stored car park is shown before refreshCarPark is called on the model, so the panel has
     * a name and address while the refresh runs.
     */
    override fun onResume() {
        super.onResume()
        view?.showCarParkInfo()
        showPark(model.getSubscriptionCarPark())
        model.refreshCarPark()
    }

    override fun showCarParkUnavailable() {
        view?.showDirectionsDialog()
        view?.hideCarParkInfo()
    }

    /**
     * Nothing here runs without a view. The details are first mapped to a SubscriptionCarPark to
     * refill name and address, and the same object then feeds levels, usage, spaces and summary.
     */
    override fun showCarParkDetails(carParkDetails: CarParkDetails) {
        view?.let {
            it.showDirectionsDialog()
            showPark(SubscriptionCarPark.mapFromCarPark(carParkDetails))
            it.showLevels(CarParkDataMapper.getCarParkServices(carParkDetails))
            showDetails(carParkDetails)
            it.showCarParkSummary(carParkDetails)
        }
    }

    /**
     * The total space count is passed on only when it is non-null.
     */
    private fun showPark(carPark: SubscriptionCarPark) {
        view?.showNoParkingMessage()
        view?.showName(carPark.name)
        view?.showAddress(carPark.address)
        view?.showEmptyState()
        carPark.totalSpaces?.let { view?.showPhone(it) }
    }

    /**
     * Usage runs before spaces on purpose, because the details sheet that showUsage may hide can
     * be shown again by the status or fallback branch of showSpaces.
     */
    private fun showDetails(carPark: CarPark) {
        showUsage(carPark)
        showSpaces(carPark)
    }

    /**
     * Both counts must be non-null and non-empty. For example, freeSpaces "12" with totalSpaces ""
     * gives false, and showSpaces then falls through to the site status check.
     */
    private fun hasSpaces(carPark: CarPark) =
        carPark.freeSpaces.isNullOrEmpty().not() && carPark.totalSpaces.isNullOrEmpty().not()

    private fun hasSiteStatus(carPark: CarPark) =
        carPark.siteStatus != null

    private fun hasSiteUsage(carPark: CarPark) =
        carPark.siteUsage != null

    /**
     * Branches are checked in order, so space counts win over site status and status wins over the
     * fallback. A park with counts and a GREEN status shows only the counts.
     */
    private fun showSpaces(carPark: CarPark) {
        when {
            hasSpaces(carPark) -> {
                view?.showPriceRange(carPark.freeSpaces.orEmpty(), carPark.totalSpaces.orEmpty())
                view?.showNavigationOptions()
            }
            hasSiteStatus(carPark) -> {
                showSiteStatus(carPark.siteStatus)
                view?.showDetailsSheet()
            }
            else -> {
                view?.showNavigationOptions()
                view?.showDetailsSheet()
            }
        }
    }

    private fun showUsage(carPark: CarPark) {
        if (hasSiteUsage(carPark)) {
            view?.hideDetailsSheet()
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so adding 5 modulo 7 gives Monday 0
            // through Saturday 5 and Sunday 6.
            view?.showZoomLevel((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7)
        } else {
            view?.showSubscriptionOffer()
        }
    }

    override fun onPhoneUnavailable() {
        showGenericError()
    }

    override fun onEmailUnavailable() {
        showGenericError()
    }

    override fun onLoadingStarted() {
        view?.clearMap()
    }

    override fun onLoadingFinished() {
        view?.clearMap()
    }

    /**
     * The current hour is passed as a float next to the usage for the requested day. findLast
     * takes the last entry when several match that day. Nothing is drawn if the details, the usage
     * list or a matching entry is missing.
     */
    override fun showUsageForDay(day: Int) {
        val now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY).toFloat()
        val usagePoint = model.getCarParkDetails()?.siteUsage?.findLast { it.day == WeekDay.fromInt(day) }

        if (usagePoint != null) {
            view?.drawRoute(usagePoint.usage, now)
        }
    }

    /**
     * Any status other than GREEN or AMBER, including null, gets the limited text and icon. Every
     * branch assigns both vals exactly once.
     */
    private fun showSiteStatus(status: CarParkSiteStatus?) {
        val txtId: Int
        val imageId: Int

        when (status) {
            CarParkSiteStatus.GREEN -> {
                txtId = R.string.subscription_list_availability_good
                imageId = R.drawable.ic_tick
            }
            CarParkSiteStatus.AMBER -> {
                txtId = R.string.subscription_list_availability_ok
                imageId = R.drawable.ic_triangle_exclamation
            }
            else -> {
                txtId = R.string.subscription_list_availability_limited
                imageId = R.drawable.ic_circle_exclamation
            }
        }

        view?.showAvailability(txtId, imageId)
    }

    private fun showGenericError() {
        view?.openDirections()
    }
}
