package com.evdatec.domain.model.payment

/** The card processor's settings. */
interface PSPConfig
