package storage

import A5.ReservationCache
import app.data.ExtendDetails
import com.evdatec.domain.model.carparkdata.BaseCarPark
import com.evdatec.domain.model.carparkdata.CarPark
import favourites.FavouriteRequest
import com.evdatec.ui.activities.page.extend.StorageCallback
import io.realm.Realm
import io.realm.RealmResults
import time.DateTime

/** The app's local store of reservations and car parks, kept for this run of the app. */
class RealmStorage {
    private val entries = mutableMapOf<String, Any>()

    fun clear() = entries.clear()

    fun save(reservations: List<ExtendDetails>) = saveActive(reservations)

    fun saveActive(reservations: List<ExtendDetails>) {
        entries[ACTIVE] = reservations.toList()
    }

    /** The stored active reservations that have not ended at the given moment. */
    fun loadActive(nowMillis: Long, callback: DataCallback<RealmResults<ExtendDetails>>) {
        callback.onSuccess(RealmResults(storedActive().filter { DateTime.parse(it.endDate).epochMillis() > nowMillis }))
    }

    /** The stored active reservation of the given number. */
    fun loadByVehicle(reservationId: String?, callback: StorageCallback<ExtendDetails>) {
        storedActive().firstOrNull { it.reservationId == reservationId }?.let { callback.onSuccess(it) }
            ?: callback.onError("No stored reservation $reservationId")
    }

    /** Replaces the cache entry of the same kind; the store's live queries hear of it. */
    fun save(cache: ReservationCache) {
        Realm.getDefaultInstance().use { it.executeTransaction { realm ->
            val others = realm.copyFromRealm(realm.where(ReservationCache::class.java).findAll().filter { it.type != cache.type })
            realm.delete(ReservationCache::class.java)
            others.forEach { realm.insertOrUpdate(it) }
            realm.insertOrUpdate(cache)
        } }
    }

    /** Keeps a car park the user chose on the map: the latest first, at most [limit] of them. */
    fun saveCarPark(carPark: CarPark, limit: Int) {
        entries[CAR_PARKS] = (listOf(carPark) + storedCarParks().filter { it.id != carPark.id }).take(limit)
    }

    /** The car parks kept by saveCarPark, the latest first. */
    fun loadSearchedCarParks(callback: DataCallback<Any?>) = callback.onSuccess(storedCarParks().toMutableList())

    fun loadNearbyCarParks(callback: DataCallback<Any?>) = loadSearchedCarParks(callback)

    /** Keeps a car park as a favourite, under its id. */
    fun addFavourite(request: FavouriteRequest) {
        entries[FAVOURITES] = storedFavourites().filter { it.carParkId != request.id } + BaseCarPark(request.id)
    }

    fun removeFavourite(carParkId: String) {
        entries[FAVOURITES] = storedFavourites().filter { it.carParkId != carParkId }
    }

    fun getFavourites(callback: DataCallback<Any?>) = callback.onSuccess(storedFavourites())

    @Suppress("UNCHECKED_CAST")
    private fun storedFavourites() = entries[FAVOURITES] as? List<BaseCarPark> ?: emptyList()

    @Suppress("UNCHECKED_CAST")
    private fun storedCarParks() = entries[CAR_PARKS] as? List<CarPark> ?: emptyList()

    @Suppress("UNCHECKED_CAST")
    private fun storedActive() = entries[ACTIVE] as? List<ExtendDetails> ?: emptyList()

    private companion object {
        const val ACTIVE = "active"
        const val CAR_PARKS = "car_parks"
        const val FAVOURITES = "favourites"
    }
}
