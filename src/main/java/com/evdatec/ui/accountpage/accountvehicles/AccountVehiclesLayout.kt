/*
 * Renders the account's vehicle list as a view that inflates its own layout and builds its own
 * presenter, so it needs no outside setup. The presenter is wired to a repository built from the
 * app-wide services. It calls back through VehiclesListView to switch between the empty state and
 * the list, toggle the loading view and raise dialogs. Loading starts whenever the view is
 * attached, and confirming a tapped vehicle's detail dialog sends that vehicle back to the
 * presenter to be saved.
 */
package com.evdatec.ui.accountpage.accountvehicles

import vehicle.Vehicle
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import app.databinding.AccountVehiclesBinding
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.designsystem.view.VehicleItemView
import com.evdatec.ui.accountpage.accountaddvehicle.AccountAddVehicleActivity
import com.evdatec.ui.dialog.SimpleDialog
import navigation.findNavController

class AccountVehiclesLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), VehiclesListView {

    internal lateinit var presenter: AccountVehiclesPresenter
    /**
     * Inflated with attachToParent true, so the views are added under this RelativeLayout when the
     * property is initialized, which is before the init block below creates the presenter.
     */
    private var binding: AccountVehiclesBinding? = AccountVehiclesBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    init {
        presenter = AccountVehiclesPresenter(
            this, AccountVehiclesRepository(
                Indigo.appServices.accountManager,
                Indigo.appServices.accountApi,
                Indigo.appServices.managerProvider,
                Indigo.appServices.reservationScreen,
                Indigo.appServices.appPreferences
            )
        )
    }

    private fun showEmptyState() {
        binding?.apply {
            vehiclesScrollView.visibility = GONE
            addVehiclesLayout.visibility = VISIBLE
        }
    }

    private fun showVehicleList(vehicles: List<Vehicle>?) {
        binding?.apply {
            vehiclesScrollView.visibility = VISIBLE
            addVehiclesLayout.visibility = GONE

            vehiclesContainer.removeAllViews()
            vehicles?.let {
                // Because let and apply are inline, this return leaves showVehicleList itself, not
                // only the let block. By then the container is cleared and the scroll view is
                // already visible.
                if (it.isEmpty()) return
                for (vehicle in vehicles) {
                    val item = VehicleItemView(context)

                    item.bind(vehicle)
                    // The dialog shows the vehicle passed to the click callback, while confirming
                    // saves the loop's vehicle through the presenter.
                    item.setOnVehicleClickListener {
                        VehicleDetailDialog(
                            context,
                            it,
                            VehicleDialogConfirmListener(layout = this@AccountVehiclesLayout, vehicle)
                        ).show()
                    }

                    vehiclesContainer.addView(item)
                }
            }
        }
    }

    override fun showEmptyList() {
        SimpleDialog(context, getContext().getString(R.string.account_maximum_vehicles)).show()
    }

    override fun showVehicleCount(count: Int) {
        // setMessage with an Int treats the value as a string resource id, so callers pass a
        // resource such as the one the presenter sends, not a number to print.
        AlertDialog.Builder(context)
            .setMessage(count)
            .setPositiveButton(R.string.permissions_ok_button) { di, i ->
                run {
                    di.dismiss()
                }
            }.create().show()
    }

    override fun refreshVehicles() {
        findNavController().popBackStack()
    }

    override fun showVehicleError(errorMessage: String) {
        AlertDialog.Builder(context)
            .setMessage(errorMessage)
            .setPositiveButton(R.string.permissions_ok_button) { di, i ->
                run {
                    di.dismiss()
                }
            }.create().show()
    }

    override fun setVehicles(vehicles: List<Vehicle?>) {
        // Only a truly empty list gives the empty state. A list holding just nulls is filtered to
        // empty and shows the scroll view with no items.
        if (vehicles.isEmpty()) {
            showEmptyState()
        } else {
            showVehicleList(vehicles.filterNotNull())
        }
    }

    override fun showAddVehicleButton() {
        context.startActivity(Intent(context, AccountAddVehicleActivity::class.java))
    }

    override fun hideLoading() {
        binding?.loadingView?.visibility = GONE
    }

    override fun showLoading() {
        binding?.loadingView?.visibility = VISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding?.apply {
            toolbar.setToolbarTitle(toolbar.resources.getString(R.string.account_my_vehicles))
            toolbar.setBackButtonVisibility(true)
            toolbar.setOnBackButtonClickListener { handleBackClick() }

            // Runs on every attach, so attaching the view again reloads the vehicles.
            presenter.loadVehicles()

            addVehicleButton.setOnClickListener {
                handleAddVehicleClick()
            }
        }
    }

    private fun handleBackClick() {
        presenter.onBackClicked()
    }

    private fun handleAddVehicleClick() {
        presenter.onAddVehicleClicked()
    }
}
