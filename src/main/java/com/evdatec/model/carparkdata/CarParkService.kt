package com.evdatec.model.carparkdata

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** A service a car park offers, as its page lists it: its text and its icon. */
class CarParkService(@StringRes val description: Int, @DrawableRes val icon: Int)
