// Stand-in for Realm's io.realm.RealmResults: the objects a query of the in-memory store found.
// Results from findAllAsync stay current: each change of their class reloads them and tells
// their listeners.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RealmResults<E> extends ArrayList<E> {
    private final List<OrderedRealmCollectionChangeListener<RealmResults<E>>> listeners = new ArrayList<>();

    public RealmResults(Collection<? extends E> found) {
        super(found);
    }

    public boolean isLoaded() {
        return true;
    }

    /** The listener hears of the results now, as an async query's first load, and of each change. */
    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
        listener.onChange(this, null);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    void reload(Collection<? extends E> found) {
        clear();
        addAll(found);
        for (OrderedRealmCollectionChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
            listener.onChange(this, null);
        }
    }
}
