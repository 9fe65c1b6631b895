package analytics

/** The app's analytics: who is signed in and what they do. */
interface Analytics {
    fun logAccount(accountKey: String)

    fun logEvent(name: String, value: Any?)

    fun trackEvent(name: String, value: Any?) = logEvent(name, value)

    fun track(name: String, value: Any?) = logEvent(name, value)

    /** The duration chosen for a kind of parking. */
    fun trackDuration(type: String, value: Any?) = logEvent(type, value)

    /** A car park chosen on the pass map, and from which list. */
    fun logMoveToCarParkFromSearchEventFor(source: String, value: Any?) = logEvent(source, value)

    fun setAccountKey(accountKey: String)
}
