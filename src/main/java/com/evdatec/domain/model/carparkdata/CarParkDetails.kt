package com.evdatec.domain.model.carparkdata

/** The details page of a car park, as the car park directory sends it. */
class CarParkDetails
