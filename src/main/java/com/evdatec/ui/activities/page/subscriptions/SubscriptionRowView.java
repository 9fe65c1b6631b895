/*
 * Row view contract that binds an ActivitiesPage item, shows a primary and a secondary status
 * line, and handles window detach.
 */
package com.evdatec.ui.activities.page.subscriptions;

import app.ui.activities.ActivitiesPage;

public interface SubscriptionRowView {

    void bindItem(ActivitiesPage subscription);

    void showRowStatus(String primaryMessage, String secondaryMessage);

    void onDetachedFromWindow();
}
