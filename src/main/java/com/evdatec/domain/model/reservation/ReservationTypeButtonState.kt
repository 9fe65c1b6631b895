package com.evdatec.domain.model.reservation

/** Which parking type buttons the purchase screen offers for the car park being bought. */
class ReservationTypeButtonState private constructor(
    val isParkNowEnabled: Boolean,
    val isParkYouGoEnabled: Boolean,
    val isPayNowEnabled: Boolean,
    val isBookInAdvanceEnabled: Boolean,
    val isSeasonTicketEnabled: Boolean,
    val isEventsEnabled: Boolean,
    val isLatePayEnabled: Boolean,
    val isPrepaidCardEnabled: Boolean,
) {
    class ButtonStateBuilder {
        private var allowed: List<ReservationType> = emptyList()
        private var parkNow = false
        private var seasonTicket = false
        private var mostPopular = false

        /**
         * A type gets its button when the car park allows it; Park Now and the monthly pass also
         * need the region to sell them, and the most popular product needs its flow. The promo
         * code flag has no button of its own.
         */
        fun setStates(
            allowedTypes: List<ReservationType>,
            isParkNowEnabled: Boolean,
            isPromoCodeEnabled: Boolean,
            isSeasonTicketEnabled: Boolean,
            isMostPopularEnabled: Boolean
        ) = apply {
            allowed = allowedTypes
            parkNow = isParkNowEnabled
            seasonTicket = isSeasonTicketEnabled
            mostPopular = isMostPopularEnabled
        }

        fun build(): ReservationTypeButtonState {
            val parkNowAllowed = ReservationType.PARK_NOW in allowed && parkNow
            return ReservationTypeButtonState(
                isParkNowEnabled = parkNowAllowed && !mostPopular,
                isParkYouGoEnabled = ReservationType.PARK_YOU_GO in allowed,
                isPayNowEnabled = parkNowAllowed && mostPopular,
                isBookInAdvanceEnabled = ReservationType.BOOK_IN_ADVANCE in allowed,
                isSeasonTicketEnabled = ReservationType.SEASON_TICKET in allowed && seasonTicket,
                isEventsEnabled = ReservationType.EVENT in allowed,
                isLatePayEnabled = ReservationType.LATE_PAY in allowed,
                isPrepaidCardEnabled = ReservationType.PREPAID_CARD in allowed,
            )
        }
    }

    /**
     * The instant checkout's builder: Park Now is always sold; late pay, paying as you go by the
     * account's QR code and prepaid cards only where the region offers them.
     */
    class Builder {
        private val builder = ButtonStateBuilder()

        fun setStates(
            reservationTypes: List<ReservationType>,
            isLatePayEnabled: Boolean,
            isAccountQrCodeEnabled: Boolean,
            isPrePaidCardEnabled: Boolean,
            isMostPopularParkingEnabled: Boolean
        ) = apply {
            val offered = reservationTypes.filter {
                (it != ReservationType.LATE_PAY || isLatePayEnabled) &&
                    (it != ReservationType.PARK_YOU_GO || isAccountQrCodeEnabled) &&
                    (it != ReservationType.PREPAID_CARD || isPrePaidCardEnabled)
            }
            builder.setStates(offered, true, false, true, isMostPopularParkingEnabled)
        }

        fun build() = builder.build()
    }
}
