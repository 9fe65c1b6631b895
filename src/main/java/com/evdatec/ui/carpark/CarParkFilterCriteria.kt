package com.evdatec.ui.carpark

import com.evdatec.ui.filter.FilterOption

/** The map's filters that a car park meets, shown on its page. */
class CarParkFilterCriteria(val filters: List<FilterOption>)
