/*
 * Shows active promotions as AccountCouponLocation items and expired ones as Promotion items, so
 * the two lists take different element types. It can also hide the progress bar.
 */
package com.evdatec.ui.accountpage.accountpromotions;

import com.elvibex.simplemvp.MvpView;
import com.evdatec.domain.model.account.Promotion;
import com.evdatec.model.account.AccountCouponLocation;

import java.util.List;

public interface PromotionsListView extends MvpView {
    void hideProgressBar();

    void showExpiredPromotions(List<Promotion> promotions);

    void showPromotions(List<AccountCouponLocation> promotions);
}
