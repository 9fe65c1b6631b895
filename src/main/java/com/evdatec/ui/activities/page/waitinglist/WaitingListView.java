package com.evdatec.ui.activities.page.waitinglist;

import com.evdatec.data.dto.api.apierror.ApiException;
import com.evdatec.domain.model.carparkdata.CarPark;
import com.evdatec.domain.model.waitinglist.SerializableWaitingList;
import com.evdatec.ui.base.BaseView;

import io.realm.W_2;

public interface WaitingListView extends BaseView {

    void showWaitingList(W_2 waitingList);

    void showJoinSuccess();
    void showLeaveSuccess();
    void showLeaveFailure();

    void showCarPark(CarPark carPark);

    void showWaitingListEmpty();

    void showNetworkError();
    void showApiFailure(ApiException apiException);

    void onNetworkError();
    void showApiError(ApiException apiException);
    void showWaitingItem(SerializableWaitingList item);

}
