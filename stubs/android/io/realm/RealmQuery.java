// Stand-in for Realm's io.realm.RealmQuery: a query of all the stored objects of one class.
package io.realm;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> type;

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
    }

    /** The objects of the class as they are now. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm.stored(type));
    }

    /** The objects of the class, kept current: its listeners hear of every later change. */
    public RealmResults<E> findAllAsync() {
        return realm.results(type);
    }
}
