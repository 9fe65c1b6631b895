/*
 * Operations on a list of passes, most of them addressed by position. They set or update passes,
 * remove, reprice, select, renew or cancel one, and show details, messages or history.
 */
package com.evdatec.ui.activities.page.subscriptions;

import com.evdatec.domain.model.subscription.SubscriptionDomainModel;
import com.evdatec.domain.model.subscription.UpdateParkerPassInfoDomainModel;

import java.util.List;

public interface SubscriptionActions {

    void setPasses(List<SubscriptionDomainModel> passes);
    void updatePassInfo(UpdateParkerPassInfoDomainModel models);

    void removePass(int position);
    /**
     * price is a boxed Float, so callers may pass null.
     */
    void updatePassPrice(int position, Float price);

    void showPassDetails(SubscriptionDomainModel passModel);
    void showPassMessage(String text);
    void showPassHistory();

    void refreshPasses();
    void selectPass(int position);
    void renewPass(int position);

    void cancelPass(int position);
    void confirmCancel();
}
