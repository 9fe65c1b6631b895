/*
 * Abstract presenter bound to SubscriptionsPassView through BasePresenter. It loads subscriptions,
 * receives the loaded list in onSubscriptionsLoaded, selects a page, and reports pass and
 * subscription counts as separate values.
 */
package com.evdatec.ui.activities.page.subscriptions;

import app.ui.activities.ActivitiesPage;

import com.evdatec.ui.base.BasePresenter;

import com.evdatec.domain.model.subscription.SubscriptionDomainModel;

import java.util.List;

public abstract class SubscriptionsPresenter2 extends BasePresenter<SubscriptionsPassView> {

    public abstract void selectSubscription(ActivitiesPage page);
    public abstract void loadSubscriptions();
    public abstract void onSubscriptionsLoaded(List<SubscriptionDomainModel> subscription);
    public abstract int getPassCount();
    public abstract int getSubscriptionCount();
}
