package com.evdatec.domain.model.subscription

/** How a pass's card reaches the parker. */
enum class DeliveryType { DIGITAL, PICK_UP, STANDARD, EXPRESS }
