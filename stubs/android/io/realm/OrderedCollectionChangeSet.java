// Stand-in for Realm's io.realm.OrderedCollectionChangeSet: this store doesn't tell what changed.
package io.realm;

public interface OrderedCollectionChangeSet {
}
