package com.evdatec.domain.model.account

/** Payment by boleto slip. */
class Boleto : PaymentMethod()
