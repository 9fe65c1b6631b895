/*
 * Drives the additional-services screen. The listener callbacks change the selected services on
 * the current reservation and tell the view to redraw the selection, bottom bar, empty view and
 * edit mode. The edit flag is changed only through setEditMode, which immediately refreshes the
 * view's edit state.
 */
package reservation.services

import com.evdatec.data.dto.api.reservation.response.ParkingFeeItemResponse
import com.evdatec.manager.ReservationDialog
import com.evdatec.model.reservation.Reservation
import java.util.Currency

class AdditionalServicePresenter(private val view: AdditionalServiceView,
                                 private val reservationManager: ReservationDialog
) : AdditionalServiceListener() {

    private var currency: Currency? = null
    private var items: ArrayList<ParkingFeeItemResponse> = ArrayList()
    private var editMode: Boolean = false

    private fun addService(item: ParkingFeeItemResponse) {
        reservation.addAdditionalService(item)
        view.showSelectedServices(reservation.selectedAdditionalServiceList)
    }

    private fun removeService(item: ParkingFeeItemResponse) {
        reservation.removeAdditionalService(item)
        val selectedList = reservation.selectedAdditionalServiceList
        view.updateSelectedServices(selectedList)
        view.updateServicesSummary(selectedList)
    }

    private fun updateBottomBar() {
        if (hasNoSelectedServices()) view.showNoSelectionState() else view.showSelectionState()
    }

    private fun hasNoSelectedServices(): Boolean = reservation.selectedAdditionalServiceList.isEmpty()

    fun refreshEditMode() {
        // When editMode is false, the view hides edit mode and, if nothing is selected, shows the
        // empty view.
        if (editMode) view.showEditMode() else enterEditMode()
    }

    private fun enterEditMode() {
        view.hideEditMode()
        showEmptyState()
    }

    private fun showEmptyState() {
        if (hasNoSelectedServices()) view.showEmptyView()
    }

    private fun setEditMode(active: Boolean) {
        editMode = active
        refreshEditMode()
    }

    /**
     * Read from the manager on every access, so the presenter always works on whichever
     * reservation the manager currently holds.
     */
    private val reservation: Reservation get() = reservationManager.reservation

    // region Interface methods
    override fun onItemsLoaded(itemsList: ArrayList<ParkingFeeItemResponse>) {
        items = itemsList
        // Adapters are set up only when the reservation has a parking rate with a currency; the
        // item list is passed to the view either way.
        reservation.parkingRate?.currency?.let {
            currency = it
            view.setupAdditionalServiceAdapters(it)
        }
        view.setItemsList(items)
    }

    override fun onEditToggled() = setEditMode(!editMode)
    override fun onCancel() = setEditMode(false)
    override fun onBackPressed() = setEditMode(false)

    override fun onServiceAdded(item: ParkingFeeItemResponse) {
        addService(item)
        updateBottomBar()
    }

    override fun onServiceRemoved(item: ParkingFeeItemResponse) {
        removeService(item)
        updateBottomBar()
        // While in edit mode the empty view is not shown after a removal; it appears when edit
        // mode is left with nothing selected.
        if (!editMode) showEmptyState()
    }

    override fun onRefresh() {
        showEmptyState()
        updateBottomBar()
    }
    // endregion
}
