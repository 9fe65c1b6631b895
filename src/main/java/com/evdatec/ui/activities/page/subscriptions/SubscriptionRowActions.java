/*
 * Per-row callbacks for a pass list. They bind an ActivitiesPage model, show row errors or
 * messages, handle open, renew, cancel, refresh and close, and react to the row being detached
 * from its window.
 */
package com.evdatec.ui.activities.page.subscriptions;

import app.ui.activities.ActivitiesPage;

import com.evdatec.domain.model.subscription.SubscriptionDomainModel;

public interface SubscriptionRowActions {

    void showRowError(SubscriptionDomainModel passModel, String reason);
    void showRowMessage(SubscriptionDomainModel passModel, String text);

    void bindRowModel(ActivitiesPage subscription);

    void onRowRenew(SubscriptionDomainModel passModel);
    void onRowOpen(SubscriptionDomainModel passModel);
    void onRowClose();

    void onRowCancel(SubscriptionDomainModel passModel);
    void onRowRefresh();

    void onDetachedFromWindow();
}
