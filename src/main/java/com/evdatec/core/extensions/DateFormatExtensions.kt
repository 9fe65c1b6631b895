package com.evdatec.core.extensions

import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/** Times as the rate requests send them and as the product list shows an adjusted end. */
object DateFormatExtensions {
    private val ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
    private val CLOCK = DateTimeFormatter.ofPattern("HH:mm")

    @JvmStatic
    fun formatIso(dateTime: ZonedDateTime): String = dateTime.format(ISO)

    /** The time a product really ends at, when the car park closes before the asked end. */
    @JvmStatic
    fun formatAdjustmentTime(dateTime: ZonedDateTime): String = dateTime.format(CLOCK)
}
