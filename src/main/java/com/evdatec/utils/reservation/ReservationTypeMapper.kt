package com.evdatec.utils.reservation

import com.evdatec.domain.model.reservation.ReservationType

/** The analytics events of the purchase screen for each kind of parking. */
object ReservationTypeMapper {
    /** Sent when the duration of a kind of parking is changed. */
    fun toPrimaryEvent(type: ReservationType): String? = "my_purchase_duration_" + type.name.lowercase()

    /** The kind of parking as the duration's analytics event names it. */
    fun map(type: ReservationType): String? = "duration_" + type.name.lowercase()

    /** Sent when a kind of parking is chosen. */
    fun toSecondaryEvent(type: ReservationType): String? = "my_purchase_type_" + type.name.lowercase()
}
