package analytics

/** The app's analytics: who is signed in and what they do. */
interface Analytics {
    fun logAccount(accountKey: String)

    fun logEvent(name: String, value: Any?)

    fun setAccountKey(accountKey: String)
}
