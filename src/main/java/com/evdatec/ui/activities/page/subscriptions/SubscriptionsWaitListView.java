/*
 * Callbacks for a wait list screen: set its items, show or hide loading and refresh, report renew,
 * cancel and update results, and show errors.
 */
package com.evdatec.ui.activities.page.subscriptions;

import com.evdatec.domain.model.subscription.WaitListItem;
import java.util.List;

public interface SubscriptionsWaitListView {

    void showPassRenewed();

    void showPassCancelled();

    void showUpdateDialog();

    void showPassUpdated();

    void setWaitList(List<WaitListItem> waitItems);

    void showLoading();

    void hideLoading();

    void hideRefresh();

    void showError(String errorMessage);
}
