package com.evdatec.data.dto.api.subscriptions.response

class ProductRatePlansResponse
