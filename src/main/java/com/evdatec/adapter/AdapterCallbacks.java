/*
 * Listener an adapter notifies when its items change or become empty.
 */
package com.evdatec.adapter;

public interface AdapterCallbacks {
    void onItemsChanged();

    void onEmpty();
}
