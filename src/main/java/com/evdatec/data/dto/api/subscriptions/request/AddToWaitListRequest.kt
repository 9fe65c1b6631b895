package com.evdatec.data.dto.api.subscriptions.request

class AddToWaitListRequest
