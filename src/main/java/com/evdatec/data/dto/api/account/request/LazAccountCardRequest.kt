/*
 * Describes a payment card for the account service. Gson uses the @SerializedName keys, and the
 * two fields without one go out under their names as written.
 */
package com.evdatec.data.dto.api.account.request

import com.google.gson.annotations.SerializedName

class LazAccountCardRequest {
    @SerializedName("Id") var id: String? = null
    var idV3: String? = null
    /**
     * A new card counts as active unless this is set otherwise.
     */
    @SerializedName("Active") var active: Boolean = true
    var ISOLangCode: String? = null
    @SerializedName("CCToken") var ccToken: String? = null
    @SerializedName("ExpDate") var expDate: String? = null
    @SerializedName("CardType") var cardType: String? = null
    @SerializedName("CardLast4") var cardLast4: String? = null
    @SerializedName("CardholderName") var cardholderName: String? = null
}
