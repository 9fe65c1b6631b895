package com.evdatec.ui.accountpage.accountpromotions;

import com.elvibex.simplemvp.e_2;

import java.util.List;

public interface PromotionsListView extends e_2 {
    void hideProgressBar();

    /**
     * Expired and active promotions arrive in separate lists and separate calls.
     */
    void showExpiredPromotions(List promotions);

    void showPromotions(List promotions);
}
