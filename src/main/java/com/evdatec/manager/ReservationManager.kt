package com.evdatec.manager

/** The purchase screen's model names the reservation in progress by this name. */
typealias ReservationManager = ReservationDialog
