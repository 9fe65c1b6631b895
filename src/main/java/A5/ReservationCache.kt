package A5

import io.realm.RealmList

/** A cache entry of the local store: its kind (1 is the waiting list) and its reservations. */
class ReservationCache {
    var type: Int = 0
    var reservations: RealmList<ReservationEntry> = RealmList()
}
