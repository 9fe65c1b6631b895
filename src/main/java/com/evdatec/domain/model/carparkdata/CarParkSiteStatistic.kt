package com.evdatec.domain.model.carparkdata

/** How full a car park is, in percent, in the hour that ends at [hourEnd]. */
data class CarParkSiteStatistic(val hourEnd: String, val usagePercentage: Float)
