/*
 * A FrameLayout that shows the user's reservations list and passes taps from the list, dialogs and
 * wallet links to a presenter. The presenter answers through the ReservationsListView methods,
 * which redraw the list, show dialogs or start other screens. Each attach to a window drops the
 * old content and adapter, inflates a fresh binding and only then tells the presenter the view is
 * attached. The first list shown after that builds the adapter, and later lists are posted to it.
 * Many callbacks do nothing while the layout is detached.
 */
package com.evdatec.ui.activities.page.reservations

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.ui.activities.model.UserVehicleDomainModel
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.data.dto.api.reservation.response.CancelAmendPolicyResponse
import com.evdatec.domain.model.reservation.UserReservationDomainModel
import com.evdatec.ui.accountpage.accountaddvehicle.AccountAddVehicleActivity
import com.evdatec.ui.activities.page.extend.ExtendParkingActivity
import com.evdatec.ui.activities.promocode.PromoCodeScannerActivity
import com.evdatec.ui.dialog.ReservationDialog
import com.evdatec.ui.dialog.choosevehicle.ChooseVehicleDialogs
import databinding.ReservationsBinding
import decoration.SpacingItemDecoration
import app.parking.mapper.ReservationMapper
import app.parking.mapper.VehicleMapper
import app.ui.activities.ActivitiesPage
import reservationstate.ReservationActions
import app.ui.dialog.TitledDialog as VehicleChooserDialog

/**
 * reservationCanceledListener is called only from showAmendDialog, and onMessageForUserListener
 * receives string resource ids from showSnackbarResId while attached.
 */
class ReservationsLayout(
    context: Context,
    private val pageType: ActivitiesPage,
    private val reservationCanceledListener: ()->Unit,
    private val onMessageForUserListener: (Int) -> Unit
) : FrameLayout(context), ReservationsListView {

    /**
     * Assigned once in init, so it is ready before any listener or attach callback can reach it.
     */
    private lateinit var presenter: ReservationsPresenter2
    /**
     * Null until the first attach, then replaced by a new inflation on every attach.
     */
    private var binding: ReservationsBinding? = null
    /**
     * Null until showReservationList builds one, and cleared on each attach so the new binding
     * gets its own adapter.
     */
    private var adapter: ReservationsAdapter? = null
    /**
     * Kept so the vehicle dialog's own callbacks can dismiss it; each showReservationDetails call
     * overwrites it.
     */
    private var vehicleDialog: VehicleChooserDialog? = null
    /**
     * Kept so showReservationList can cancel an action dialog that is still open.
     */
    private var reservationDialog: ReservationDialog? = null

    /**
     * True once the current binding's RecyclerView has a layout manager; inflateBinding uses it to
     * set up the list only once.
     */
    private val isListReady: Boolean
        get() = binding?.recyclerView?.layoutManager != null

    /**
     * Decides in showReservationList whether to build the adapter or only update it.
     */
    private val hasAdapter: Boolean
        get() = adapter != null

    private val actionListener = object : ReservationDialog.ReservationActionListener {
        override fun onCancel(reservation: UserReservationDomainModel) {
            presenter.onCancelReservationClicked(reservation)
        }

        override fun onRenew(reservation: UserReservationDomainModel) {
            presenter.onAmendReservationClicked(reservation)
        }

        // Stopping renewal goes to the presenter's details handler, not to a dedicated stop call.
        override fun onStopRenewal(reservation: UserReservationDomainModel) {
            presenter.onDetailsClicked(reservation)
        }
    }

    init {
        val appServices = Indigo.getAppServices()
        // One vehicle mapper is shared by the model and the reservation mapper
        val vehicleMapper = VehicleMapper()
        // The view and a ReservationsPresenter3 built from the app services go into a
        // ReservationCancelPresenter, and only that outer object is stored and called.
        presenter =
            ReservationCancelPresenter(
                this,
                ReservationsPresenter3(
                    pageType,
                    appServices.reservationsApi,
                    appServices.accountManager,
                    appServices.realmStorage,
                    appServices.analytics,
                    ReservationMapper(vehicleMapper, appServices.featureFlagController),
                    vehicleMapper
                )
        )
    }

    private fun postReservationsUpdate(reservations: List<UserReservationDomainModel>) {
        // Posting defers setReservations to the UI queue; with no binding nothing is posted and
        // the list is dropped.
        binding?.recyclerView?.post {
            setAdapterReservations(reservations)
        }
    }

    private fun resetAdapterState() {
        // Only the footer is hidden; the reservations the adapter holds stay as they were.
        adapter?.hideFooter()
    }

    private fun setAdapterReservations(reservations: List<UserReservationDomainModel>) {
        adapter?.setReservations(reservations)
    }

    /**
     * The adapter is built once for each inflated list, and its listeners are wired before it is attached to the list.
     */
    private fun setupListViewWithReservations(reservations: List<UserReservationDomainModel>) {
        val adapter = ReservationsAdapter(context, reservations, pageType)
        setAdapterScrollListener(adapter)
        setEditReservationListener(adapter)
        setExtendListener(adapter)
        setPromoCodeListener(adapter)
        setAddToWalletListener(adapter)
        // Storing it makes hasAdapter true, so later lists update this adapter instead of building
        // another.
        this@ReservationsLayout.adapter = adapter
        // The next line turns off change animations so rows replaced by setReservations redraw
        // without a fade.
        binding?.recyclerView?.adapter = adapter
        (binding?.recyclerView?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * A vertical linear manager plus spacing decoration; guarded by isListReady so the decoration
     * is not added twice to one list.
     */
    private fun setupRecyclerView() {
        binding?.recyclerView?.let { recyclerView ->
            val linearLayoutManager = LinearLayoutManager(context)
            recyclerView.layoutManager = linearLayoutManager
            val itemDecoration = SpacingItemDecoration(context)
            recyclerView.addItemDecoration(itemDecoration)
        }
    }

    private fun setAdapterScrollListener(adapter: ReservationsAdapter) {
        // A footer click, not a scroll position, is what asks the presenter for more.
        adapter.setFooterListener(object : ReservationsAdapter.FooterListener {
            override fun onFooterClick() {
                presenter.onListScrolledToEnd()
            }
        })
    }

    private fun setEditReservationListener(adapter: ReservationsAdapter) {
        adapter.setReservationListener(object : ReservationsAdapter.ReservationActionListener {
            // The adapter may pass null; a null reservation is ignored, and a non-null one goes to
            // the edit handler despite the cancel name.
            override fun onCancelClick(reservation: UserReservationDomainModel?) {
                if (reservation != null) {
                    presenter.onEditReservationClicked(reservation)
                }
            }

            override fun onReservationClick(reservation: UserReservationDomainModel?, timeState: ReservationActions?) {
                // Both the reservation and its time state must be present, or the tap is ignored.
                if (reservation != null && timeState != null) {
                    presenter.onEditReservationTime(reservation, timeState)
                }
            }
        })
    }

    private fun setExtendListener(adapter: ReservationsAdapter) {
        adapter.setOnReservationIdClick { reservationId ->
            presenter.onExtendRequested(reservationId)
        }
    }

    private fun setPromoCodeListener(adapter: ReservationsAdapter) {
        adapter.setOnModelClick { reservation ->
            presenter.onPromoCodeRequested(reservation)
        }
    }

    private fun setAddToWalletListener(adapter: ReservationsAdapter) {
        adapter.setOnWalletUrlClick { googleWalletUrl ->
            openUrl(googleWalletUrl)
        }
    }

    /**
     * which is ignored; the error dialog only closes.
     */
    private fun dismissErrorDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun onCancelPolicyConfirmed(policy: CancelAmendPolicyResponse, dialog: DialogInterface, which: Int) {
        // The dialog closes first, then the chosen policy goes to the presenter.
        dialog.dismiss()
        presenter.onCancelPolicyConfirmed(policy)
    }

    private fun dismissPolicyDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun inflateBinding() {
        // The last attach's content goes, and with it its adapter, so the new list gets its own.
        removeAllViews()
        adapter = null
        // Inflating with attachToParent true adds the new content to this layout straight away.
        binding = ReservationsBinding.inflate(LayoutInflater.from(context), this, true)
        // Setup runs only when the inflated RecyclerView has no layout manager yet.
        if (!isListReady) setupRecyclerView()
    }

    private fun dismissVehicleDialog() {
        vehicleDialog?.dismiss()
    }

    private fun dismissReservationDialog() {
        // Only a dialog still showing is cancelled; a closed one or null is left alone.
        reservationDialog?.takeIf { it.isShowing }?.cancel()
    }

    /**
     * The URL is parsed into a VIEW intent; when no app can handle it, the missing-app error
     * dialog is shown instead.
     */
    private fun openUrl(googleWalletUrl: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(googleWalletUrl)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showErrorDialog(R.string.error_missing_app)
        }
    }

    /**
     * Public entry for the host to ask for a new vehicle, forwarded to the presenter.
     */
    fun onAddVehicleRequested() {
        presenter.onAddVehicleRequested()
    }

    override fun setRefreshEnabled(enabled: Boolean) {
        if (binding == null || !isAttachedToWindow) {
            return
        }
        // Enabling shows loading and footer and hides the empty view; disabling hides only the
        // footer and leaves the other views as they were.
        if (enabled) {
            binding?.loadingView?.isVisible = true
            binding?.emptyView?.isVisible = false
            binding?.footerView?.isVisible = true
        } else {
            binding?.footerView?.isVisible = false
        }

    }

    override fun showAmendError(reservationId: String) {
        // Starts the extend screen for this reservation id, with no attach check.
        context.startActivity(ExtendParkingActivity.factory.createIntent(context, reservationId))
    }

    override fun showReservationDetails(
        reservation: UserReservationDomainModel,
        vehicleList: MutableList<out UserVehicleDomainModel>,
        selectedVehicles: MutableList<out UserVehicleDomainModel>,
        position: Int
    ) {
        // The first callback closes the dialog and opens the add-vehicle screen; the second closes
        // it and hands the chosen vehicles and reservation to the presenter.
        val dialog = ChooseVehicleDialogs.factory.createVehicleDialog(
            context,
            vehicleList,
            selectedVehicles,
            position,
            {
                dismissVehicleDialog()
                openAddVehicleScreen()
            },
            { vehicles ->
                dismissVehicleDialog()

                presenter.onVehiclesChosen(reservation, vehicles)
            })

        vehicleDialog = dialog
        vehicleDialog?.show()
    }

    override fun showContactDetails(
        reservationId: String,
        fromDate: String,
        toDate: String,
        locationId: String,
        rateId: String
    ) {
        // The five values go to the scanner screen in the same order they arrive.
        context.startActivity(
            PromoCodeScannerActivity.createIntent(
                context,
                reservationId,
                fromDate,
                toDate,
                locationId,
                rateId
            )
        )
    }

    override fun handleOnBackPressed() {
        TODO("Not yet implemented")
    }

    /**
     * Messages raised while detached are dropped, not queued.
     */
    override fun showSnackbarResId(resId: Int) {
        if (isAttachedToWindow) {
            onMessageForUserListener(resId)
        }
    }

    override fun showReservationActions(reservation: UserReservationDomainModel, timeState: ReservationActions) {
        // A new dialog each time, remembered so a later list refresh can cancel it; actionListener
        // routes its buttons to the presenter.
        val dialog = ReservationDialog(context, reservation, timeState)
        reservationDialog = dialog
        dialog.setListener(actionListener)
        dialog.show()
    }

    override fun setAutoRenewEnabled(autoRenew: Boolean) {
        if (isAttachedToWindow) {
            // The footer shows only while auto-renew is on.
            binding?.footerView?.isVisible = autoRenew
        }
    }

    /**
     * Example: after an attach adapter is null, so the first list builds it at once; a second call
     * finds it and posts the new list instead.
     */
    override fun showReservationList(reservations: MutableList<UserReservationDomainModel>) {
        if (!isAttachedToWindow) return
        // Any open action dialog is cancelled before the list changes under it.
        dismissReservationDialog()
        if (hasAdapter) {
            postReservationsUpdate(reservations)
        } else {
            setupListViewWithReservations(reservations)
        }
    }

    override fun showNoReservations() {
        if (isAttachedToWindow) {
            // Posted like list updates, so it runs after any update already queued.
            binding?.recyclerView?.post {
                resetAdapterState()
            }
        }
    }

    override fun showErrorDialog(messageId: Int) {
        // The resource is resolved here; the attach check happens in the string overload.
        showErrorDialog(context.getString(messageId))
    }

    override fun showErrorDialog(message: String) {
        if (isAttachedToWindow) {
            // A single OK button that only closes the dialog.
            val alertDialog = AlertDialog.Builder(context)
                .setMessage(message)

                .setNegativeButton(R.string.common_ok) { dialog, which -> dismissErrorDialog(dialog, which) }
                .create()
            alertDialog.show()
        }
    }

    override fun showCancelDialog() {
        if (binding == null || !isAttachedToWindow) {
            return
        }
        // The list is hidden and the empty view shown with the cancelled title, with loading also
        // set visible.
        binding?.titleView?.text = context.getString(R.string.reservations_cancelled)
        binding?.loadingView?.isVisible = true
        binding?.footerView?.isVisible = false
        binding?.emptyView?.isVisible = true
        binding?.recyclerView?.isVisible = false
    }

    override fun showPolicyDialog(policy: CancelAmendPolicyResponse, template: Int, refundAmount: String, param2: String?) {
        if (isAttachedToWindow) {
            // refundAmount and param2 fill the template as format arguments; a null param2 is
            // passed through as it is.
            val text = resources.getString(template, refundAmount, param2)
            // Close only dismisses; Yes dismisses and confirms the policy with the presenter.
            val alertDialog = AlertDialog.Builder(context)
                .setTitle(R.string.cancel_reservation_title)
                .setMessage(text)

                .setNegativeButton(R.string.common_close) { dialog, which -> dismissPolicyDialog(dialog, which) }
                .setPositiveButton(R.string.common_yes) { dialog, which -> onCancelPolicyConfirmed(policy, dialog, which) }
                .create()
            alertDialog.show()
        }

    }

    /**
     * Also reached from the vehicle dialog's add-vehicle callback.
     */
    fun openAddVehicleScreen() {
        val intent = Intent(context, AccountAddVehicleActivity::class.java)
        context.startActivity(intent)
    }

    override fun showAmendDialog() {
        // No dialog is built here; the host is notified through reservationCanceledListener.
        reservationCanceledListener()
    }

    override fun showRenewDialog() {
        // Needs both a binding and an attached window; it hides loading and shows the list again.
        binding?.let {
            if (isAttachedToWindow) {
                with(it) {
                    loadingView.isVisible = false
                    recyclerView.isVisible = true
                }
            }

        }

    }

    /**
     * The same view switch as showCancelDialog, but with the auto-renewals-stopped title.
     */
    override fun showRenewSuccess() {
        binding?.let {
            if (isAttachedToWindow) {
                with(it) {
                    titleView.text = context.getString(R.string.reservation_auto_renewals_stopped)
                    loadingView.isVisible = true
                    footerView.isVisible = false
                    emptyView.isVisible = true
                    recyclerView.isVisible = false
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Inflation must come first so presenter callbacks find the new binding and a cleared
        // adapter.
        inflateBinding()
        presenter.onViewAttached2()
    }
}
