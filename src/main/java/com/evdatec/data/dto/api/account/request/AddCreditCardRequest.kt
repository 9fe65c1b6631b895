/*
 * Wraps the card data to save in a single request field.
 */
package com.evdatec.data.dto.api.account.request

data class AddCreditCardRequest(
    val data: SaveCCRequest?,
)
