package com.evdatec.core.extensions

import android.net.Uri

/** The car park id of an instant-app link (/instant/<job>/<car park id>), or null when it names none. */
fun Uri.toParkingId(): String? = pathSegments.getOrNull(2)
