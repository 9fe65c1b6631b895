// Stand-in for Realm's io.realm.exceptions.RealmError, thrown where the real store could not be opened.
package io.realm.exceptions;

public class RealmError extends Error {
    public RealmError(String detailMessage) {
        super(detailMessage);
    }
}
