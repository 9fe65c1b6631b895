/*
 * Holds the parts of a Google Pay token: network, signature, signed message and protocol version.
 */
package com.evdatec.data.dto.api.reservation.request

data class GoogleApiFieldRequest(
    val cardNetwork: String?,
    val signature: String?,
    val signedMessage: String?,
    val protocolVersion: String?,
)
