package sharelink

import android.net.Uri

/**
 * The maps link that a car park is shared or opened by: its directions link when it has one, else
 * a maps search for what the user searched.
 */
class ShareLinkBuilder(private val mapUrl: String?, private val searchQuery: String?) {
    fun build(): String = mapUrl?.takeIf { it.isNotBlank() }
        ?: "https://www.google.com/maps/search/?api=1&query=" + Uri.encode(searchQuery.orEmpty())
}
