package com.evdatec.model.reservation

import com.evdatec.data.dto.api.reservation.response.ParkingFeeItemResponse
import com.evdatec.domain.model.account.Boleto
import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.domain.model.reservation.Discount
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.domain.model.reservation.LocationDataBindDomainModel
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.domain.model.waitinglist.SerializableWaitingList
import time.DateTime
import vehicle.Vehicle
import java.math.BigDecimal

/** A reservation being put together and bought. */
class Reservation {
    var carPark: CarPark? = null
    var parkingLocation: ParkingLocation? = null
    @set:JvmName("assignParkingProduct")
    var parkingProduct: DisplayRateDomainModel? = null

    fun setParkingProduct(product: DisplayRateDomainModel?) {
        parkingProduct = product
    }
    /** The rate being bought, as the promo code request reads it. */
    val parkingRate: DisplayRateDomainModel? get() = parkingProduct
    var parkingType: ReservationType? = null
    var allowedReservationTypes: List<ReservationType> = emptyList()
    /** The car park has a most popular product, which Park Now buys at once. */
    var isMostPopularRateExist: Boolean = false
    var parkingTime: ParkingTime? = null
    var parkingVehicles: List<Vehicle> = emptyList()

    /** The reservation's vehicles under the name the reservation manager sets them by. */
    var parkingVehicleList: List<Vehicle>
        get() = parkingVehicles
        set(value) {
            parkingVehicles = value
        }
    var waitingList: SerializableWaitingList? = null
    @set:JvmName("assignParkingPaymentMethod")
    var parkingPaymentMethod: PaymentMethod? = null

    fun setParkingPaymentMethod(paymentMethod: PaymentMethod?) {
        parkingPaymentMethod = paymentMethod
    }
    var discount: Discount? = null
    var gPayMerchantId: String = ""
    var guestEmailAddress: String? = null
    var guestLocationData: LocationDataBindDomainModel? = null
    @set:JvmName("assignAutoRenewEnabled")
    var autoRenewEnabled: Boolean = false

    fun setAutoRenewEnabled(enabled: Boolean) {
        autoRenewEnabled = enabled
    }
    /** The rate the user first chose, when an upsell replaced it. */
    var startedWithProductId: String? = null
        private set

    fun updateStartedWithProductId(productId: String?) {
        startedWithProductId = productId
    }

    /** The size of the screen the card processor's 3-D Secure page is shown in. */
    var ingenico3DSWidth: Int = 0
        private set
    var ingenico3DSHeight: Int = 0
        private set

    fun setIngenico3DSFieldValues(width: Int, height: Int) {
        ingenico3DSWidth = width
        ingenico3DSHeight = height
    }

    @JvmName("assignParkingVehicles")
    fun setParkingVehicleList(vehicles: List<Vehicle?>) {
        parkingVehicles = vehicles.filterNotNull()
    }

    fun setParkingTimes(from: DateTime, to: DateTime) {
        parkingTime = ParkingTime(from, to)
    }

    /** Park now's times: set only when both are known. */
    fun setParkingTimes(from: org.threeten.bp.ZonedDateTime?, to: org.threeten.bp.ZonedDateTime?) {
        if (from != null && to != null) setParkingTimes(DateTime(from), DateTime(to))
    }

    /** The park-now step the end was last chosen by. */
    var parkNowStep: com.evdatec.data.dto.api.reservation.response.TimeIncrementResponse? = null

    val isTypeSeasonTicket get() = parkingType == ReservationType.SEASON_TICKET

    val isTypeWaitingListTicket get() = parkingType == ReservationType.SEASON_TICKET_WAITING_LIST

    val isTypeEventTicket get() = parkingType == ReservationType.EVENT

    fun hasProduct() = parkingProduct != null

    /** The Boleto slip chosen to pay a pass, kept when another method is tried. */
    var boletoInfo: Boleto? = null
    var isPixPurchaseAllowed: Boolean = false
    var isMultipleVehicleAllowedForProduct: Boolean = false
    var isInboundFlightNumberRequired: Boolean = false
    var isOutboundFlightNumberRequired: Boolean = false
    var inboundFlightInfo: String? = null
    var outboundFlightInfo: String? = null
    val inboundFlightNumber: String get() = inboundFlightInfo.orEmpty()
    val outboundFlightNumber: String get() = outboundFlightInfo.orEmpty()

    fun nrOfVehiclesForProduct() = if (isMultipleVehicleAllowedForProduct) parkingVehicles.size.coerceAtLeast(1) else 1

    private val additionalServices = mutableListOf<ParkingFeeItemResponse>()
    val selectedAdditionalServiceList: List<ParkingFeeItemResponse> get() = additionalServices.toList()

    fun addAdditionalService(item: ParkingFeeItemResponse) {
        additionalServices.add(item)
    }

    fun removeAdditionalService(item: ParkingFeeItemResponse) {
        additionalServices.remove(item)
    }

    fun clearSelectedAdditionalServiceList() = additionalServices.clear()

    /** The product's price with the chosen services, less a promo code's discount. */
    val totalPrice: BigDecimal
        get() {
            val product = BigDecimal.valueOf(parkingProduct?.amount ?: 0.0)
            val services = additionalServices.fold(BigDecimal.ZERO) { sum, it -> sum + BigDecimal.valueOf(it.value) }
            val discount = discount?.promoDiscount ?: BigDecimal.ZERO
            return (product + services - discount).max(BigDecimal.ZERO)
        }

    companion object {
        /** A reservation that takes several vehicles takes as many as its policy says; else one. */
        @JvmStatic
        fun getNrOfVehiclesAllowed(isMultipleVehicle: Boolean, numberOfVehicles: Int) =
            if (isMultipleVehicle) numberOfVehicles else 1
    }
}
