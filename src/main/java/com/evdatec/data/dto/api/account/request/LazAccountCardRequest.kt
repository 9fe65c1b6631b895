package com.evdatec.data.dto.api.account.request

import com.google.gson.annotations.SerializedName

class LazAccountCardRequest {
    @SerializedName("Id") var id: String? = null
    var idV3: String? = null
    @SerializedName("Active") var active: Boolean = true
    var ISOLangCode: String? = null
}
