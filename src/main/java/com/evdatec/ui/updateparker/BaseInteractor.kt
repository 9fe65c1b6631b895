package com.evdatec.ui.updateparker

import com.elvibex.simplemvp.MapCameraCallback
import com.evdatec.domain.model.subscription.UpdateParkerPassInfoDomainModel
import vehicle.Vehicle

/**
 * The parker form's data: the pass being edited, its vehicles and the update sent for it. The
 * presenter reaches these under the other names below.
 */
abstract class BaseInteractor : MapCameraCallback() {
    abstract fun loadPassInfo(passInfo: UpdateParkerPassInfoDomainModel?)
    abstract fun submitPassInfo(firstName: String?, lastName: String?, email: String?, isSelfService: Boolean)
    abstract fun setSelectedVehicles(vehicles: List<Vehicle>)
    abstract fun getSelectedVehicles(): ArrayList<Vehicle>
    abstract fun getMergedVehicles(accountVehicles: List<Vehicle>): List<Vehicle>
    abstract fun isPendingUpdate(): Boolean
    abstract fun showUserInfo()

    fun setPassInfo(passInfo: UpdateParkerPassInfoDomainModel?) = loadPassInfo(passInfo)
    fun updateParker(firstName: String?, lastName: String?, email: String?, isSelfService: Boolean) =
        submitPassInfo(firstName, lastName, email, isSelfService)
    fun selectedVehicles(): List<Vehicle> = getSelectedVehicles()
    fun filterVehicles(accountVehicles: List<Vehicle>) = getMergedVehicles(accountVehicles)
    fun isUnchanged() = isPendingUpdate()
    fun acceptConsent() = showUserInfo()
}
