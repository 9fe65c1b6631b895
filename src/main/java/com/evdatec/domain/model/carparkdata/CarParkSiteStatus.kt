package com.evdatec.domain.model.carparkdata

/** How full a car park is, as its site reports it. */
enum class CarParkSiteStatus {
    GREEN,
    AMBER,
    RED,
}
