package errors

import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.data.dto.api.apierror.ApiException

/**
 * Turns an API error into the text shown to the user: the backend's display text, or the
 * generic error when it gives none.
 */
object ApiErrorMapper {

    @JvmStatic
    fun map(apiException: ApiException): String = mapError(apiException.error?.displayError)

    @JvmStatic
    fun errorMessage(apiException: ApiException): String = map(apiException)

    @JvmStatic
    fun getErrorMessage(apiException: ApiException): String = map(apiException)

    @JvmStatic
    fun toMessage(apiException: ApiException): String = map(apiException)

    @JvmStatic
    fun mapError(apiException: ApiException): String = map(apiException)

    @JvmStatic
    fun fromException(apiException: ApiException): String = map(apiException)

    fun message(apiException: ApiException): String = map(apiException)

    fun getMessage(apiException: ApiException): String = map(apiException)

    fun getMessage(error: String?): String = mapError(error)

    fun getMessageForKey(key: String?): String = mapError(key)

    @JvmStatic
    fun fromError(error: String?): String = mapError(error)

    fun fromKey(error: String?): String = mapError(error)

    fun getString(key: String?): String = mapError(key)

    /** The message to show: the generic one for none, the network one for the network layer's key, else the text itself. */
    @JvmStatic
    fun mapError(error: String?): String = when {
        error.isNullOrBlank() -> Indigo.getInstance().getString(R.string.error_generic)
        error == NO_NETWORK_KEY -> Indigo.getInstance().getString(R.string.error_network)
        else -> error
    }

    /** What NetworkConnectivityInterceptor names a call made without a network. */
    private const val NO_NETWORK_KEY = "no_network_connection"
}
