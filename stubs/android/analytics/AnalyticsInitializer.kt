// Stand-in for the analytics SDK's start-up (analytics is not rebuilt here): there is no
// analytics backend, so starting it only records that the app asked for it.
package analytics

import android.content.Context

object AnalyticsInitializer {
    var isInitialized = false
        private set

    @JvmStatic
    fun init(context: Context) {
        isInitialized = true
    }
}
