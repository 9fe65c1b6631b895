package com.evdatec.domain.model.account

/** A vehicle of the account, as the account's details list it. */
typealias VehicleDetailModel = vehicle.Vehicle
