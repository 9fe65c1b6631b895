package com.evdatec.ui.signup.creditcard;

import com.elvibex.simplemvp.b_2;
import com.evdatec.domain.model.payment.LazAccountCardModel;

public abstract class CreditCardPresenter extends b_2 {
	public abstract void saveCard();
	public abstract void setCard(LazAccountCardModel data);
	public abstract void deleteCard(LazAccountCardModel data);
	/**
	 * Selection arrives as an int position, the same type that showExpiryMonth accepts.
	 */
	public abstract void selectExpiryMonth(int pos);

}
