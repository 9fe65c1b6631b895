/*
 * Wraps a NewAccountRequest under the key data for account creation.
 */
package com.evdatec.data.dto.api.account.v3.request

import com.evdatec.data.dto.api.account.request.NewAccountRequest

data class CreateAccountRequest(
    val data: NewAccountRequest,
)
