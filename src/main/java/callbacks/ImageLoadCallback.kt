package callbacks

import java.io.InputStream

/** Hears whether an image could be fetched. */
interface ImageLoadCallback {
    fun onImageLoaded(stream: InputStream?)

    fun onLoadFailed()
}
