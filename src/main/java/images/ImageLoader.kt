package images

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import callbacks.ImageLoadCallback
import java.io.IOException
import java.io.InputStream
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

    /**
     * The picture at [url], decoded and handed to [onLoaded] on the worker thread. A failed load,
     * a null bitmap or an exception while decoding or handing it on leaves the caller without it.
     */
    fun loadBitmap(url: String, user: String, onLoaded: (Bitmap) -> Unit) =
        loadImage(url, user, object : ImageLoadCallback {
            override fun onImageLoaded(stream: InputStream?) {
                try {
                    BitmapFactory.decodeStream(stream)?.let(onLoaded)
                } catch (e: Exception) {
                    //NOP
                }
            }

            override fun onLoadFailed() = Unit
        })
}
