package storage

/** The app's local store of reservations and car parks, kept for this run of the app. */
class RealmStorage {
    private val entries = mutableMapOf<String, Any>()

    fun clear() = entries.clear()
}
