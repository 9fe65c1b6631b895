package com.evdatec.model.reservation

import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.domain.model.reservation.ParkingProduct

/** A reservation being bought: its product and how it is paid. */
class Reservation {
    var parkingProduct: ParkingProduct? = null
    var gPayMerchantId: String = ""
    var parkingPaymentMethod: PaymentMethod? = null
}
