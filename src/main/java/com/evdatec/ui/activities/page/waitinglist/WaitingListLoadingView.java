package com.evdatec.ui.activities.page.waitinglist;

import com.evdatec.domain.model.waitinglist.SerializableWaitingList;

import io.realm.W_2;

public interface WaitingListLoadingView {

    void showWaitingEntry(SerializableWaitingList entry);
    void showWaitingListData(W_2 data);

    void showJoinButton();
    void hideJoinButton();

    void hideLoading();

    void hideRefreshing();

    void showEmptyWaitingList();

    void showErrorMessage(String message);
    /**
     * An int argument resolves here as a resource id. Already-resolved text uses the String
     * overload.
     */
    void showErrorMessage(int resId);

    void showLoading();
}
