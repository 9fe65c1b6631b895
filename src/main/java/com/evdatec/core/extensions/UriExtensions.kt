package com.evdatec.core.extensions

import android.net.Uri

/** The car park id that an instant-app link ends with, as in https://parking.example/instant/ticket/20. */
fun Uri.toParkingId(): String? = lastPathSegment
