package com.evdatec.data.dto.api.apierror

/**
 * The error body of a failed subscription save: the v3 error plus the id of the subscription.
 */
class SaveSubscriptionException(
    status: Int? = null,
    message: String? = null,
    val id: String? = null,
) : ApiErrorExceptionV3(status, message)
