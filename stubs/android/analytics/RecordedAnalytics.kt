// Stand-in for the analytics SDK behind the app's Analytics (analytics is not rebuilt here): it
// keeps what the app reports in memory instead of sending it.
package analytics

class RecordedAnalytics : Analytics {
    val accounts = mutableListOf<String>()

    override fun logAccount(accountKey: String) {
        accounts += accountKey
    }
}
