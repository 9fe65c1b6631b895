/*
 * Extension helpers on GetMultipleRatesResponse. One writes the resolved response currency onto
 * every rate, and the other two split the rates by isMonthlyPass.
 */
package com.evdatec.data.dto.api.reservation.response

import utils.PriceFormatter

fun GetMultipleRatesResponse.assignCurrencyToProducts() {

    displayRateList.forEach { product ->
        product.currency = PriceFormatter.currencyResolver.resolve(currencyCode)
    }
}

/**
 * Together with getShorterPeriodTickets, this splits displayRateList into two disjoint lists that
 * keep the original order.
 */
fun GetMultipleRatesResponse.getMonthlyTickets(): List<DisplayRateResponse> {
    return displayRateList.filter { it.isMonthlyPass }
}

fun GetMultipleRatesResponse.getShorterPeriodTickets(): List<DisplayRateResponse> {
    return displayRateList.filter { !it.isMonthlyPass }
}
