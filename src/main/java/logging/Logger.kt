package logging

import java.util.Collections
import timber.log.Timber

/**
 * The app's log, written through Timber.
 */
object Logger {

    /** What the app logged through Timber in this run, oldest first: the debug menu's logs. */
    val lines: MutableList<String> = Collections.synchronizedList(mutableListOf())

    init {
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                lines += message
            }
        })
    }

    @JvmStatic
    fun log(message: String, vararg args: Any?) = Timber.i(message, *args)

    @JvmStatic
    fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)

    @JvmStatic
    fun warn(message: String, vararg args: Any?) = Timber.w(message, *args)

    @JvmStatic
    fun error(message: String, vararg args: Any?) = Timber.e(message, *args)
}
