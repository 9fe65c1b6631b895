/*
 * Amends a cart reservation with a token and the transaction details, both mutable and null until
 * set.
 */
package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

class AmendCartReservationRequest {
    @SerializedName("Token") var token: String? = null
    @SerializedName("TransactionInfoData") var transactionInfoData: AmendTransactionInfoRequest? = null
}
