/*
 * Mediates between the vehicle list view and the repository, registering itself with the model on
 * creation so the model's results come back as VehiclesView callbacks. User actions and load or
 * save requests are forwarded to the model, and its callbacks become view updates. Saving shows
 * the loading view, and every callback except showAddedVehicles hides it again.
 */
package com.evdatec.ui.accountpage.accountvehicles

import vehicle.Vehicle
import com.evdatec.R

class AccountVehiclesPresenter(
    private val view: VehiclesListView,
    private val model: VehiclesPresenter
) :
    VehiclesView {

    init {
        model.attachView(this)
    }

    override fun showEmptyVehicles() {
        view.showVehicleCount(R.string.account_vehicle_label)
        view.hideLoading()
    }

    override fun showVehicles(vehicles: List<Vehicle?>, addVehiclesAllowed: Boolean) {
        view.setVehicles(vehicles)
        view.hideLoading()
        if (addVehiclesAllowed) {
            view.showEmptyList()
        }
    }

    override fun showAddedVehicles(vehicles: List<Vehicle?>) {
        view.setVehicles(vehicles)
    }

    fun saveVehicle(vehicle: Vehicle) {
        view.showLoading()

        model.saveVehicle(vehicle)
    }

    override fun showVehicleError(errorMessage: String) {
        view.hideLoading()
        view.showVehicleError(errorMessage)
    }

    fun onAddVehicleClicked() {
        view.showAddVehicleButton()
    }

    fun loadVehicles() {
        model.loadVehicles()
    }

    fun onBackClicked() {
        view.refreshVehicles()
    }
}
