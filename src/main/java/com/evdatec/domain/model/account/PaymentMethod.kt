package com.evdatec.domain.model.account

/** How a purchase is paid. */
abstract class PaymentMethod
