package com.evdatec.data.services.salesforce

/** What a call of the car park and survey service gave: its answer, or why there is none. */
sealed class SalesforceResult<out T> {
    /** The answer; callers read it under the name of what they asked for. */
    class Success<out T>(val data: T) : SalesforceResult<T>() {
        val value get() = data
        val response get() = data
        val carPark get() = data
    }

    /** The service answered with an error status. */
    class Failure(val status: Int) : SalesforceResult<Nothing>()
}

/** The service could not be reached. */
object SalesforceNetworkError : SalesforceResult<Nothing>()
