/*
 * Callbacks for loading a waiting list. They show a single entry or a RealmList of entries, toggle
 * the join button and the loading and refreshing indicators, and show empty or error states.
 */
package com.evdatec.ui.activities.page.waitinglist;

import com.evdatec.domain.model.waitinglist.SerializableWaitingList;

import A5.ReservationEntry;
import io.realm.RealmList;

public interface WaitingListLoadingView {

    void showWaitingEntry(SerializableWaitingList entry);
    void showWaitingListData(RealmList<ReservationEntry> data);

    void showJoinButton();
    void hideJoinButton();

    void hideLoading();

    void hideRefreshing();

    void showEmptyWaitingList();

    void showErrorMessage(String message);
    void showErrorMessage(int resId);

    void showLoading();
}
