package com.evdatec.data.dto.api.account.response

import com.evdatec.data.dto.api.account.v3.response.AccountDataV3Response
import com.evdatec.domain.model.account.Promotion

/** The outcome of an account call: whether it found an account, and the account. */
class AccountApiCallResponse(val data: AccountDataV3Response) {
    val id: String
        get() = data.id ?: "-1"
    val isLogin: Boolean
        get() = data.id != null
    val status: Int
        get() = if (data.id != null) 1 else 0
    val accountKey: String?
        get() = data.accountKey
    /** The account's coupons; none when the answer carries no list. */
    val promotions: List<Promotion>
        get() = data.promotions.orEmpty()
}
