/*
 * BaseView callbacks that show subscriptions as a raw List, an empty state, a status message or an
 * error.
 */
package com.evdatec.ui.activities.page.subscriptions;

import com.evdatec.ui.base.BaseView;

import java.util.List;

public interface SubscriptionsView extends BaseView {

    void showSubscriptionError(String errorMessage);
    void showSubscriptions(List subscriptions);
    void showStatusMessage(String message);
    void showEmptySubscriptions();

}
