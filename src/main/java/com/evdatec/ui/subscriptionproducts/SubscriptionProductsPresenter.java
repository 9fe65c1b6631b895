/*
 * Abstract presenter for choosing a subscription product. It holds the subscription car park
 * through a getter and setter, tells whether the user is logged in, and loads rates.
 * loadSubscriptionRates and validateRate are Kotlin suspend functions seen from Java. Each returns
 * a result or a suspension marker, and in the latter case later resumes the given Continuation.
 */
package com.evdatec.ui.subscriptionproducts;

import com.elvibex.simplemvp.b_2;
import com.evdatec.domain.model.subscription.SubscriptionRateDomainModel;
import com.evdatec.model.subscription.SubscriptionCarPark;

import kotlin.coroutines.Continuation;

public abstract class SubscriptionProductsPresenter extends b_2 {
    public abstract boolean isUserLoggedIn();

    public abstract void loadRates();

    public abstract Object loadSubscriptionRates(
            String carParkId,
            String startDate,
            String endDate,
            Continuation continuation
    );

    public abstract Object validateRate(
            SubscriptionRateDomainModel rate,
            String carParkId,
            Continuation continuation
    );

    public abstract SubscriptionCarPark getSubscriptionCarPark();
    public abstract void setSubscriptionCarPark(SubscriptionCarPark carPark);
}
