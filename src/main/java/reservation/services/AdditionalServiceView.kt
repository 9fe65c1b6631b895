/*
 * Receives the additional services screen's state from its presenter: the items, the chosen
 * services and their summary, the selection and edit modes, and the empty case.
 */
package reservation.services

import com.evdatec.data.dto.api.reservation.response.ParkingFeeItemResponse
import java.util.Currency

/** The additional services of a purchase, as AdditionalServicePresenter shows them. */
interface AdditionalServiceView {
    /**
     * The currency that the adapters show prices in.
     */
    fun setupAdditionalServiceAdapters(currency: Currency)
    fun setItemsList(items: ArrayList<ParkingFeeItemResponse>)
    fun showSelectedServices(selected: List<ParkingFeeItemResponse>)
    fun updateSelectedServices(selected: List<ParkingFeeItemResponse>)
    fun updateServicesSummary(selected: List<ParkingFeeItemResponse>)
    fun showSelectionState()
    fun showNoSelectionState()
    fun showEditMode()
    fun hideEditMode()
    fun showEmptyView()
}
