package com.evdatec.ui.accountpage.accountpromotions;

import com.elvibex.simplemvp.d_2;

public interface PromotionsNavigator extends d_2 {
    /**
     * Takes no arguments, so the destination cannot vary per promotion.
     */
    void navigateToOffers();
}
