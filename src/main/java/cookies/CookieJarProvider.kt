package cookies

import android.content.Context
import com.evdatec.Indigo
import okhttp3.CookieJar

/**
 * Hands every service the application's one cookie jar, so signing out clears what they all use.
 */
object CookieJarProvider {
    fun provide(context: Context): CookieJar = (context.applicationContext as Indigo).cookieJar
}
