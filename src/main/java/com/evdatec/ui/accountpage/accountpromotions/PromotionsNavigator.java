/*
 * Extends Presenter with a single call that navigates to the offers screen.
 */
package com.evdatec.ui.accountpage.accountpromotions;

import com.elvibex.simplemvp.Presenter;
public interface PromotionsNavigator extends Presenter {
    void navigateToOffers();
}
