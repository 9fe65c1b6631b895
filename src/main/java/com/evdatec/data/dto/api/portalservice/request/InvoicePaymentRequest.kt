package com.evdatec.data.dto.api.portalservice.request

import com.google.gson.annotations.SerializedName

/** Pays one invoice of a pass. */
class InvoicePaymentRequest(@SerializedName("payment") val payment: PaymentRequest)
