/*
 * Reports a missing network as an IOException that carries only a message.
 */
package com.evdatec.data.dto.api.apierror

import java.io.IOException

class NoNetworkException(message: String) : IOException(message)
