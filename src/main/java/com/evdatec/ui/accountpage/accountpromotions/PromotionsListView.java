package com.evdatec.ui.accountpage.accountpromotions;

import com.elvibex.simplemvp.MvpView;
import java.util.List;

public interface PromotionsListView extends MvpView {
    void hideProgressBar();

    /**
     * Expired and active promotions arrive in separate lists and separate calls.
     */
    void showExpiredPromotions(List promotions);

    void showPromotions(List promotions);
}
