/*
 * Gson model of a park-again response, holding the location, the currency, the last used card and
 * vehicle, and the offered rates.
 */
package com.evdatec.data.dto.api.reservation.response

import com.google.gson.annotations.SerializedName
import utils.PriceFormatter
import com.evdatec.data.dto.api.account.response.AccountCardDetailsResponse
import com.evdatec.data.dto.api.account.response.VehicleDetailResponse

data class ParkAgainResponse(
    @SerializedName("CurrencySymbol")
    val currencySymbol: String,
    @SerializedName("CurrencyCode")
    val currencyCode: String,
    @SerializedName("eDataLocationId")
    val eDataLocationId: String,
    @SerializedName("LastUsedCreditCard")
    val lastUsedCreditCard: AccountCardDetailsResponse?,
    @SerializedName("LastUsedVehicle")
    val lastUsedVehicle: VehicleDetailResponse?,
    @SerializedName("DisplayRateList")
    val displayRateList: @JvmSuppressWildcards List<DisplayRateResponse>
) {
    /**
     * Mutates every rate in place, giving each the currency resolved from currencyCode.
     */
    fun assignCurrencyToProducts() {
        displayRateList.forEach {
            it.currency = PriceFormatter.currencyResolver.resolve(currencyCode)
        }
    }

    /**
     * Returns the first rate and throws NoSuchElementException when displayRateList is empty.
     */
    fun getParkingProduct() = displayRateList.first()

    /**
     * True only when a card is present and its id is nonzero, so an id of 0 counts as no card.
     */
    fun hasCreditCard(): Boolean {
        return lastUsedCreditCard?.run {
            id != 0L
        } ?: false
    }

    /**
     * Same rule as hasCreditCard: a missing vehicle or an id of 0 gives false.
     */
    fun hasVehicle(): Boolean {
        return lastUsedVehicle?.run {
            id != 0L
        } ?: false
    }
}
