package com.evdatec.model.mapper

import com.evdatec.domain.model.carparkdata.CarPark

/** Reads what the screens show of a car park. */
object CarParkDataMapper {
    fun getCarParkAddress(carPark: CarPark): String = carPark.address.orEmpty()
}
