/*
 * Abstract presenter for the stored credit card list. Subclasses return the cards and handle
 * deleting or selecting a single card.
 */
package com.evdatec.ui.accountpage.accountcreditcards;

import com.elvibex.simplemvp.MapCameraCallback;
import com.evdatec.domain.model.account.CreditCard;

import java.util.List;

public abstract class CreditCardsPresenter extends MapCameraCallback {
    public abstract void deleteCreditCard(CreditCard creditCard);

    public abstract List<CreditCard> getCreditCards();

    public abstract void selectCreditCard(CreditCard creditCard);
}
