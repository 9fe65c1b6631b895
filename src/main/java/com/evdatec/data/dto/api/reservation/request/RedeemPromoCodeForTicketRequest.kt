package com.evdatec.data.dto.api.reservation.request

class RedeemPromoCodeForTicketRequest
