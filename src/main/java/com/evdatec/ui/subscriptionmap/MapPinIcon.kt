package com.evdatec.ui.subscriptionmap

import androidx.annotation.DrawableRes
import com.evdatec.R

/** The pins of a map: one for a car park, one for a car park that sells passes in the app. */
interface MapPinIcon {
    @DrawableRes
    fun normalPin(): Int

    @DrawableRes
    fun billablePin(): Int
}

class DefaultMapPinIcons : MapPinIcon {
    override fun normalPin() = R.drawable.map_pin_normal
    override fun billablePin() = R.drawable.map_pin_billable
}

/** The pins of the car park directory's flow. */
class SalesforceMapPinIcons : MapPinIcon {
    override fun normalPin() = R.drawable.map_pin_salesforce_normal
    override fun billablePin() = R.drawable.map_pin_salesforce_billable
}
