package com.evdatec.data.dto.api.apierror

/** Error codes the backend puts in its error bodies. */
enum class ErrorCodes(val code: Int) {
    ACCOUNT_TOKEN_EMPTY_OR_INVALID(401),
}
