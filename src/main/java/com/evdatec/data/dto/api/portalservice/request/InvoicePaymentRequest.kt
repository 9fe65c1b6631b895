package com.evdatec.data.dto.api.portalservice.request

class InvoicePaymentRequest
