// Stand-in for the analytics SDK behind the app's Analytics (analytics is not rebuilt here): it
// keeps what the app reports in memory instead of sending it.
package analytics

class RecordedAnalytics : Analytics {
    val accounts = mutableListOf<String>()

    val events = mutableListOf<Pair<String, Any?>>()

    override fun logAccount(accountKey: String) {
        accounts += accountKey
    }

    override fun logEvent(name: String, value: Any?) {
        events += name to value
    }

    override fun setAccountKey(accountKey: String) {
        accounts += accountKey
    }
}
