package com.evdatec.domain.model.reservation

/** The kinds of parking a car park sells. */
enum class ReservationType {
    PARK_NOW,
    BOOK_IN_ADVANCE,
    EVENT,
    LATE_PAY,
    PARK_YOU_GO,
    PREPAID_CARD,
    SEASON_TICKET,
    SEASON_TICKET_WAITING_LIST,
}
