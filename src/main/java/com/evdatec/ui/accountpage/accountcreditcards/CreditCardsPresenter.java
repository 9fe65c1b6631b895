package com.evdatec.ui.accountpage.accountcreditcards;

import com.elvibex.simplemvp.b_2;
import com.evdatec.domain.model.account.CreditCard;

import java.util.List;

public abstract class CreditCardsPresenter extends b_2 {
    public abstract void deleteCreditCard(CreditCard creditCard);

    /**
     * Raw List: the compiler does not check the element type.
     */
    public abstract List getCreditCards();

    public abstract void selectCreditCard(CreditCard creditCard);
}
