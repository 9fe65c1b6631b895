package com.evdatec.core.extensions

import org.threeten.bp.ZonedDateTime
import time.DateTime
import utils.DateUtils

/** Times as the rate requests send them and as the product list shows an adjusted end. */
object DateFormatExtensions {
    @JvmStatic
    fun formatIso(dateTime: ZonedDateTime): String = DateUtils.toIsoDate(DateTime(dateTime))

    /** The time a product really ends at, when the car park closes before the asked end. */
    @JvmStatic
    fun formatAdjustmentTime(dateTime: ZonedDateTime): String = DateUtils.formatTime(DateTime(dateTime))
}

/** The time of day, as a message about a changed end shows it. */
fun ZonedDateTime.format(): String = DateFormatExtensions.formatAdjustmentTime(this)
