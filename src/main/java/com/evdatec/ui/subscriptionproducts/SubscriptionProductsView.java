/*
 * Lists what the subscription products screen can be told to show: rates grouped under headers,
 * the selected rate and its details, start and end times, a summary, special rate messages and
 * errors, loading, and a login request. The defaults forward to abstract methods. Both intention
 * methods go to openLogin. The no-argument setSpecialRateStateError passes null, so implementers
 * must accept a null message.
 */
package com.evdatec.ui.subscriptionproducts;

import com.elvibex.simplemvp.MvpView;
import com.evdatec.domain.model.reservation.ParkingTime;
import com.evdatec.domain.model.subscription.SubscriptionRateDomainModel;
import com.evdatec.model.subscription.SubscriptionCarPark;

import com.evdatec.domain.model.subscription.SubscriptionRateHeaderDomainModel;
import java.util.List;
import java.util.Map;

public interface SubscriptionProductsView extends MvpView {
    void closeView();

    void showNoRates();

    /**
     * Rates come grouped in a Map keyed by header model, and their order follows whichever Map
     * implementation the caller passes.
     */
    void showRatesByType(Map<SubscriptionRateHeaderDomainModel, List<SubscriptionRateDomainModel>> rates);

    void showLoading();

    void showErrorMessage(String errorMessage);

    void showSpecialRateMessage(String specialRateMessage);

    /** Asks for a login; the intention goes on once it is given. */
    void openLogin(SubscriptionIntention intention);

    // The presenter's and the contract's other names for the same step.
    default void setSubscriptionIntention(SubscriptionIntention selectedIntention) {
        openLogin(selectedIntention);
    }

    default void showLoginRequired(SubscriptionIntention intention) {
        openLogin(intention);
    }

    void showSelectedRate(SubscriptionRateDomainModel subscriptionRateDomainModel);

    void showEndTime(ParkingTime subscriptionEndDateTime);

    void showSelectedTime(ParkingTime subscriptionStartDateTime);

    void setContinueEnabled(boolean enabled);

    void showRateSelection();

    void showRatePicker();

    void showRateDetails(SubscriptionRateDomainModel subscriptionRateDomainModel);

    void showSubscriptionSummary(ParkingTime subscriptionStartDateTime, SubscriptionRateDomainModel selectedRate, SubscriptionCarPark subscriptionCarPark);

    void showNoCarParks();

    void hideKeyboard();

    void showRateTerms();

    void setSpecialRateStateError(String errorMessage);

    void hideLoading();

    void hideRateCards();

    default void setSpecialRateStateError() {
        setSpecialRateStateError(null);
    }

}
