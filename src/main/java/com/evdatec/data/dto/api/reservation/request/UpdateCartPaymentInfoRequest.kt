/*
 * Wraps one Google API field as the body of a cart payment update.
 */
package com.evdatec.data.dto.api.reservation.request

data class UpdateCartPaymentInfoRequest(
    val googleApiField: GoogleApiFieldRequest,
)
