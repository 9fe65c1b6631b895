package com.evdatec.data.dto.api.portalservice.response

import com.google.gson.annotations.SerializedName

/** A pass preview: its invoices, this month's (pro rata) and the next full month's. */
class SubscriptionPreviewResponse(@SerializedName("invoices") val invoices: List<InvoicesResponse>?)
