package com.evdatec.data.dto.api.portalservice.response

import com.google.gson.annotations.SerializedName

/** The payment made on an invoice. */
class InvoicePaymentResponse(@SerializedName("id") val id: String? = null)
