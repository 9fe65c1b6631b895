package com.evdatec.domain.model.reservation

import com.evdatec.domain.model.account.CreditCard
import com.evdatec.domain.model.carparkdata.CarPark

/** A ticket being paid: the number entered, its car park, the card, a promo code and the results. */
class TicketReservationDomainModel {
    var userEnteredTicketNumber: String? = null
    var carPark: CarPark? = null
    var paymentCard: CreditCard? = null
    var promoCode: String? = null
    var ticketInfo: TicketInfoDomainModel? = null
    var paymentInfo: MakePaymentTicketDomainModel? = null
}
