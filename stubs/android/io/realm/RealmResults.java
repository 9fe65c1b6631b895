// Stand-in for Realm's io.realm.RealmResults: the objects a query of the in-memory store found.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends ArrayList<E> {
    public RealmResults(Collection<? extends E> found) {
        super(found);
    }

    public boolean isLoaded() {
        return true;
    }
}
