package com.evdatec.ui.activities.page.subscriptions;

import java.util.List;

/**
 * Extends no base view type, so implementers need only the methods listed here.
 */
public interface SubscriptionsWaitListView {

    void showPassRenewed();

    void showPassCancelled();

    void showUpdateDialog();

    void showPassUpdated();

    void setWaitList(List waitItems);

    void showLoading();

    void hideLoading();

    void hideRefresh();

    void showError(String errorMessage);
}
