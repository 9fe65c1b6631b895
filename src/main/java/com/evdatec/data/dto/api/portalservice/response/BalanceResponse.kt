package com.evdatec.data.dto.api.portalservice.response

import com.google.gson.annotations.SerializedName

/** What the parker's billing account owes. */
class BalanceResponse(@SerializedName("balance") val balance: Float? = null)
