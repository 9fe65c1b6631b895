package reservation.services

import com.evdatec.data.dto.api.reservation.response.ParkingFeeItemResponse

/** What the additional services view reports: the car park's services, and the user's choices. */
abstract class AdditionalServiceListener {
    abstract fun onItemsLoaded(itemsList: ArrayList<ParkingFeeItemResponse>)
    abstract fun onEditToggled()
    abstract fun onCancel()
    abstract fun onBackPressed()
    abstract fun onServiceAdded(item: ParkingFeeItemResponse)
    abstract fun onServiceRemoved(item: ParkingFeeItemResponse)
    abstract fun onRefresh()
}
