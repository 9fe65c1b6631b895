/*
 * Hosts the home screen as a ConstraintLayout that inflates its binding and builds its own
 * presenter during construction. It forwards user actions to that presenter and renders whatever
 * the presenter asks for. Rendering calls either show, hide and fill child widgets (parking
 * widget, session views, park buttons) or launch other activities and dialogs from this view. The
 * presenter is told about window attach and detach, and click listeners are bound on each attach.
 * Paths that open dialogs or activities through the hosting MainActivity first check window
 * attachment, and they do nothing when the activity property resolves to null.
 */
package com.evdatec.ui.homepage

import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.snackbar.Snackbar
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.core.extensions.startActivityFromView
import com.evdatec.domain.model.account.SessionTimer
import com.evdatec.domain.model.parking.ParkingFlow
import com.evdatec.domain.model.reservation.UserReservationDomainModel
import com.evdatec.domain.model.salesforce.NpsSurvey
import com.evdatec.ui.activities.page.extend.ExtendParkingActivity
import com.evdatec.ui.activities.promocode.PromoCodeScannerActivity
import com.evdatec.ui.dialog.RatingDialogFragment
import com.evdatec.ui.dialog.parkyougo.ParkYouGoDialogFragment
import com.evdatec.ui.login.LoginActivity
import com.evdatec.ui.mainpage.MainActivity
import com.evdatec.ui.map.MapActivity
import com.evdatec.ui.mypurchase.MyPurchaseActivity
import com.evdatec.ui.subscriptionmap.SubscriptionMapActivity
import app.databinding.HomepageBinding
import localization.currentLocale
import app.parking.mapper.ReservationMapper
import app.parking.mapper.VehicleMapper
import java.util.Locale

class HomepageView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), HomeScreenView {

    /**
     * Assigned in createPresenter during init, so it is set before any attach or click callback
     * reads it; a lateinit read before that would throw.
     */
    lateinit var presenter: HomepagePresenter

    /**
     * Nullable, so every use goes through a safe call and silently does nothing when no binding
     * exists.
     */
    private var binding: HomepageBinding?

    init {
        // With attachToParent set to true, the layout's children are added straight into this
        // ConstraintLayout, and inflation happens before createPresenter runs.
        binding = HomepageBinding.inflate(LayoutInflater.from(context), this, true)
        createPresenter()
    }

    override fun showTitleRes(@StringRes resId: Int) {
        // The coordinator layout serves as the Snackbar anchor; without a binding no message
        // appears.
        binding?.coordinatorLayout?.let { Snackbar.make(it, resId, Snackbar.LENGTH_LONG).show() }
    }

    override fun showProgress() {
        binding?.parkNowButton?.let {
            // Launches the quick park-now purchase screen, passing the park-now button as the
            // source view for the launch.
            it.context.startActivityFromView(
                MyPurchaseActivity.createQuickParkNowIntent(it.context),
                it
            )
        }
    }

    override fun showWelcomeBanner() {
        binding?.parkingWidget?.showWelcomeBanner()
    }

    override fun showNoNetwork() {
        binding?.parkingWidget?.let {
            // Opens the subscription map, with the parking widget as the source view.
            it.context.startActivityFromView(
                SubscriptionMapActivity.createIntent(it.context),
                it
            )
        }
    }

    override fun showSessionExpired() {
        binding?.parkingWidget?.showSessionExpired()
    }

    override fun showStartParking() {
        binding?.parkingWidget?.let {
            // Opens the map screen, with the parking widget as the source view.
            it.context.startActivityFromView(
                MapActivity.createIntent(it.context),
                it
            )
        }
    }

    override fun showReservation(reservation: UserReservationDomainModel) {
        binding?.ongoingSessionCompletedView?.let {
            // Reading locale here looks it up from the context on each call.
            it.setReservation(reservation, locale)
            it.show()
        }
    }

    override fun showParkingDialog(
        location: String,
        startDate: String,
        hubDepartureTime: String?,
        isOpenDayPass: Boolean,
        isExpressQRParking: Boolean
    ) {
        binding?.ongoingSessionExpandedView?.let {
            // Named arguments map hubDepartureTime onto gate and isOpenDayPass onto
            // hasLicensePlatesAdded. The info is set before showParkingMode and show.
            it.setSessionInfo(
                locationName = location,
                arrivalTime = startDate,
                gate = hubDepartureTime,
                hasLicensePlatesAdded = isOpenDayPass,
                isExpressQRParking = isExpressQRParking,
                locale = locale
            )
            it.showParkingMode()
            it.show()
        }
    }

    override fun showReservationDetails(
        location: String,
        startDate: String,
        endDate: String,
        departTime: String?,
        licensePlateNumber: String?,
        eventName: String?,
        locationType: String?,
        isOpenDayPass: Boolean,
        hasGuestRights: Boolean,
        isNoneASTransfer: Boolean
    ) {
        binding?.ongoingSessionExpandedView?.let {
            // These arguments are positional, so their order must match this setSessionInfo
            // overload's parameter order exactly. Reordering either side would swap same-typed
            // values, such as the String fields or the three Booleans, without any compile error.
            it.setSessionInfo(
                location,
                startDate,
                endDate,
                departTime,
                licensePlateNumber,
                eventName,
                locationType,
                isOpenDayPass,
                hasGuestRights,
                isNoneASTransfer,
                locale
            )
            it.showReservationMode()
            it.show()
        }
    }

    override fun hideReservation() {
        binding?.ongoingSessionExpandedView?.hide()
    }

    override fun showPaymentRequired() {
        // Only stops the park-again button's loading state; showGuestOptions is the call that
        // starts it.
        binding?.parkAgainButton?.hideLoading()
    }

    override fun showCheckInDialog(
        reservationId: String,
        fromDate: String,
        toDate: String,
        locationId: String,
        rateId: String,
        isNoneAS: Boolean
    ) {
        // only act while the view is attached to a window
        if (!isAttachedToWindow()) return

        // Nothing starts if the view is detached or the host is not a MainActivity, either directly
        // or reached through one context wrapper.
        activity?.startActivity(
            PromoCodeScannerActivity.createIntent(
                context,
                reservationId,
                fromDate,
                toDate,
                locationId,
                rateId,
                isNoneAS
            )
        )
    }

    override fun showNpsDialog(npsSurvey: NpsSurvey) {
        // only act while the view is attached to a window
        if (!isAttachedToWindow()) return

        // The dialog needs the MainActivity's supportFragmentManager. With no MainActivity, no
        // dialog appears and neither callback can fire.
        activity?.let { activity ->
            RatingDialogFragment.newInstance(
                npsSurvey.titleText,
                npsSurvey.ratingText,
                npsSurvey.ratingExplanation,
                npsSurvey.questionText,
                npsSurvey.questionHint
            ).apply {
                // Closing reports the dismissal to the presenter before the dialog goes away.
                onCloseCallback = {
                    presenter.onNpsDismissed()
                    dismiss()
                }
                // Submitting dismisses first, forwards the rating and optional text, then shows
                // the survey's thank-you alert. showAlertDialog skips that alert if the view has
                // detached by then.
                onSubmitCallback = { rating, freeTextAnswer ->
                    dismiss()
                    presenter.onNpsSubmitted(rating, freeTextAnswer)
                    showAlertDialog(npsSurvey.thankYouTitle, npsSurvey.thankYouBody)
                }
                // Because the dialog is not cancelable, a back press or an outside tap does not
                // close it; only the two callbacks above do.
                isCancelable = false
                show(activity.supportFragmentManager, RatingDialogFragment.getLogTag())
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The presenter is notified before the listeners are bound, so its attach handling runs
        // before any click can reach it.
        presenter.onHomeViewAttached()
        bindClickListeners()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.onViewDetached()
    }

    override fun openLoginPage() {
        // Waits 500 ms on the main thread. Attachment is checked when the delayed call runs, so a
        // view detached in the meantime opens nothing.
        Handler(Looper.getMainLooper()).postDelayed({ this.navigateToLoginPage() }, 500)
    }

    override fun handleOnBackPressed() {
        TODO("Not yet implemented")
    }

    override fun openQrCodePage() {
        // only act while the view is attached to a window
        if (!isAttachedToWindow()) return

        activity?.let {
            val companion = ParkYouGoDialogFragment
            val dialog = companion.newInstance()
            // The dialog class's own log tag serves as the fragment tag.
            dialog.show(
                it.supportFragmentManager, companion.getLogTag()
            )
        }
    }

    override fun showReservationCode(carParkName: String) {
        binding?.parkNowButton?.let {
            // The button is shown and then labelled with the car park name.
            it.show()
            it.setLocationName(carParkName)
        }
    }

    override fun showGuestHome() {
        binding?.parkAgainButton?.let {
            // Launches the quick park-again purchase screen, with the park-again button as the
            // source view.
            it.context.startActivityFromView(
                MyPurchaseActivity.createQuickParkAgainIntent(it.context),
                it
            )
        }
    }

    override fun showGuestOptions() {
        // Starts the loading state that showPaymentRequired stops.
        binding?.parkAgainButton?.showLoading()
    }

    override fun showBannerMessage(carParkName: String) {
        binding?.parkAgainButton?.let {
            // Same show-then-label sequence as showReservationCode, but applied to the park-again
            // button.
            it.show()
            it.setLocationName(carParkName)
        }
    }

    override fun showReservationsEmpty() {
        // Hides the same collapsed session view that hideSessionTimer hides.
        binding?.ongoingSessionCollapsedView?.hide()
    }

    override fun setSelectedParkingFlow(parkingFlow: ParkingFlow) {
        binding?.parkingWidget?.setParkingFlow(parkingFlow)
    }

    override fun hideBanner() {
        binding?.ongoingSessionCompletedView?.hide()
    }

    override fun hideSessionTimer() {
        binding?.ongoingSessionCollapsedView?.hide()
    }

    override fun showSessionTimer(time: SessionTimer) {
        // Both session views receive the same timer value. Only the collapsed view changes
        // styling: normal here, and warning in showSessionTimerWarning.
        binding?.let {
            it.ongoingSessionCollapsedView.showNormalTimer()
            it.ongoingSessionCollapsedView.setTimer(time)
            it.ongoingSessionExpandedView.setTimer(time)
        }
    }

    override fun showSessionTimerWarning(time: SessionTimer) {
        binding?.let {
            it.ongoingSessionCollapsedView.showWarningTimer()
            it.ongoingSessionCollapsedView.setTimer(time)
            it.ongoingSessionExpandedView.setTimer(time)
        }
    }

    override fun showPlateNumber(reservationId: String) {
        // Starts the extend screen for reservationId straight from this view's context, with no
        // attachment check and no source view.
        context.startActivity(
            ExtendParkingActivity.createIntent(context, reservationId)
        )
    }

    private fun navigateToLoginPage() {
        // only act while the view is attached to a window
        if (!isAttachedToWindow()) return

        // Reached only through the delayed post in openLoginPage.
        context.startActivity(
            LoginActivity.createIntent(context)
        )
    }

    private fun bindClickListeners() {
        // Method references such as presenter::onEndSessionButtonClicked capture the presenter
        // instance when they are bound. The lambdas instead read the presenter property at click
        // time.
        binding?.let {
            it.parkingWidget.apply {
                setOnClickListener(::handleParkingWidgetClick)
                setOnParkOneTimeButtonClickListener { presenter.onParkOneTimeClicked() }
                setOnSubscriptionButtonClickListener { presenter.onSubscriptionClicked() }
            }
            it.parkNowButton.setOnClickListener(::handleParkNowClick)
            it.parkAgainButton.setOnButtonClickListener {
                presenter.onParkAgainClicked()
            }
            it.ongoingSessionCollapsedView.setOnViewClicked(presenter::onOngoingSessionCollapsedViewClicked)
            it.ongoingSessionExpandedView.apply {
                setOnMinimiseClicked(presenter::onOngoingSessionTitleClicked)
                setOnEndSessionButtonClicked(presenter::onEndSessionButtonClicked)
                setOnExtendSessionButtonClicked(presenter::onExtendSessionButtonClicked)
                setOnAddPromoCodeClicked(presenter::onAddPromoCodeClicked)
            }
            it.ongoingSessionCompletedView.setOnOkButtonClicked(presenter::onThankYouButtonClicked)
        }
    }

    /**
     * The View parameter is there only to match the View.OnClickListener shape; the click goes to
     * the presenter without using it.
     */
    private fun handleParkingWidgetClick(view: View) {
        presenter.onParkingWidgetClicked()
    }

    private fun handleParkNowClick(view: View) {
        presenter.onParkNowClicked()
    }

    private fun createPresenter() {
        val appServices = Indigo.appServices
        // HomePresenter receives this view and a HomepagePresenter2 model. managerProvider,
        // reservationScreen, accountManager and featureFlagController are each passed to both
        // objects, and featureFlagController also goes into the ReservationMapper.
        presenter = HomePresenter(
            view = this,
            model = HomepagePresenter2(
                accountManager = appServices.accountManager,
                reservationsServiceAPI = appServices.reservationsApi,
                reservationManager = appServices.reservationScreen,
                salesforceProxyAPI = appServices.salesforceService,
                userReservationMapper = ReservationMapper(VehicleMapper(), appServices.featureFlagController),
                analytics = appServices.analytics,
                appConfigManager = appServices.managerProvider,
                realmStorage = appServices.realmStorage,
                featureFlagController = appServices.featureFlagController
            ),
            appConfigManager = appServices.managerProvider,
            gpsLocationManager = Indigo.getInstance().appManager,
            reservationManager = appServices.reservationScreen,
            accountManager = appServices.accountManager,
            ongoingSessionManager = appServices.ongoingSessionManager(),
            featureFlagController = appServices.featureFlagController
        )
    }

    private fun showAlertDialog(title: String, body: String) {
        // only act while the view is attached to a window
        if (!isAttachedToWindow()) return

        // Builds a plain AlertDialog from this view's context with a single OK button, whose click
        // calls dismissAlertDialog.
        AlertDialog.Builder(context).apply {
            setTitle(title)
            setMessage(body)
            setPositiveButton(R.string.Generic_OK, ::dismissAlertDialog)
        }.create().show()
    }

    /**
     * Matches the DialogInterface.OnClickListener shape. int is the clicked button's id, which is
     * not consulted because only one button exists.
     */
    private fun dismissAlertDialog(dialog: DialogInterface, int: Int) {
        dialog.dismiss()
    }

    /**
     * The context is used directly when it is the MainActivity itself; otherwise exactly one
     * wrapper layer is unwrapped. If neither is a MainActivity, the result is null and
     * activity-dependent actions are skipped.
     */
    private val activity get() = (context as? MainActivity)
        ?: ((context as? ContextWrapper)?.baseContext as? MainActivity)

    /**
     * As a getter, the locale is looked up from the context on every read instead of being cached,
     * so a changed locale shows up on the next render.
     */
    private val locale: Locale get() = context.currentLocale()
}
