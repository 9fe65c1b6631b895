package com.evdatec.core.extensions

/** Runs the block only when both values are present. */
fun <A, B, R> combine(first: A?, second: B?, block: (A, B) -> R): R? =
    if (first != null && second != null) block(first, second) else null

/** Runs the block only when all three values are present. */
fun <A, B, C, R> combine(first: A?, second: B?, third: C?, block: (A, B, C) -> R): R? =
    if (first != null && second != null && third != null) block(first, second, third) else null

/** The same, called on the first value. */
@JvmName("combineWith")
fun <A, B, R> A?.combine(second: B?, block: (A, B) -> R): R? = combine(this, second, block)

/** The same, under the name the date callers use. */
fun <A, B, R> combineDates(first: A?, second: B?, block: (A, B) -> R): R? = combine(first, second, block)

/** Opens the product choice only when the reservation's type and its car park are both known. */
fun handleParkingProductClick(
    reservationType: com.evdatec.domain.model.reservation.ReservationType?,
    grsId: String?,
    open: (com.evdatec.domain.model.reservation.ReservationType, String) -> Unit
) = combine(reservationType, grsId, open)
