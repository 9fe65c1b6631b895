package images

import callbacks.ImageLoadCallback
import java.io.IOException
import java.net.URL
import kotlin.concurrent.thread

/** Fetches images off the main thread; the callback hears of the outcome on that worker thread. */
object ImageLoader {

    /** The image at [url], asked for on behalf of [user] (sent as the request's From header). */
    fun loadImage(url: String, user: String, callback: ImageLoadCallback) {
        thread {
            try {
                val connection = URL(url).openConnection().apply { setRequestProperty("From", user) }
                connection.getInputStream().use { callback.onImageLoaded(it) }
            } catch (e: IOException) {
                callback.onLoadFailed()
            }
        }
    }
}
