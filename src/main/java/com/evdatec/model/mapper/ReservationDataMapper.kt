package com.evdatec.model.mapper

import com.evdatec.data.dto.api.reservation.request.CreateReservationRequest
import com.evdatec.data.dto.api.reservation.request.GuestReservationRequest
import com.evdatec.data.dto.api.reservation.request.UpdateCartPaymentInfoRequest
import com.evdatec.domain.model.account.CreditCard

/** Fills the payment part of reservation requests. */
object ReservationDataMapper {

    fun setCreditCardInformation(request: CreateReservationRequest, creditCard: CreditCard) {
        request.creditCardId = creditCard.cardIdV3 ?: creditCard.cardId
        request.creditCardToken = creditCard.ccToken
    }

    fun setCreditCardInformation(request: GuestReservationRequest, creditCard: CreditCard) {
        request.creditCardId = creditCard.cardIdV3 ?: creditCard.cardId
        request.creditCardToken = creditCard.ccToken
    }

    fun setCartPaymentUpdateInfo(request: CreateReservationRequest, info: UpdateCartPaymentInfoRequest?) {
        request.updateCartPaymentInfo = info
    }

    fun setCartPaymentUpdateInfo(request: GuestReservationRequest, info: UpdateCartPaymentInfoRequest?) {
        request.updateCartPaymentInfo = info
    }
}
