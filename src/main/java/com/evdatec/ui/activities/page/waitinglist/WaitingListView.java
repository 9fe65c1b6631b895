/*
 * BaseView callbacks for a waiting list screen. They cover the list itself, a car park, join and
 * leave outcomes, the empty state, and network or API errors.
 */
package com.evdatec.ui.activities.page.waitinglist;

import com.evdatec.data.dto.api.apierror.ApiException;
import com.evdatec.domain.model.carparkdata.CarPark;
import com.evdatec.domain.model.waitinglist.SerializableWaitingList;
import com.evdatec.ui.base.BaseView;

import A5.ReservationEntry;
import io.realm.RealmList;

public interface WaitingListView extends BaseView {

    void showWaitingList(RealmList<ReservationEntry> waitingList);

    void showJoinSuccess();
    void showLeaveSuccess();
    void showLeaveFailure();

    void showCarPark(CarPark carPark);

    void showWaitingListEmpty();

    /**
     * The default only forwards to onNetworkError, so implementers put network error handling
     * there. Overriding this method instead bypasses it.
     */
    default void showNetworkError() {
        onNetworkError();
    }
    void showApiFailure(ApiException apiException);

    void onNetworkError();
    void showApiError(ApiException apiException);
    void showWaitingItem(SerializableWaitingList item);

}
