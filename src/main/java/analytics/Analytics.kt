package analytics

/** The app's analytics: who is signed in and what they do. */
interface Analytics {
    fun logAccount(accountKey: String)

    fun logEvent(name: String, value: Any?)

    fun trackEvent(name: String, value: Any?) = logEvent(name, value)

    fun setAccountKey(accountKey: String)
}
