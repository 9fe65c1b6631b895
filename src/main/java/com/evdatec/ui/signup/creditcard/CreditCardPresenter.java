/*
 * Abstract card presenter. setCard and deleteCard take a LazAccountCardModel, saveCard takes
 * nothing, and selectExpiryMonth takes a position.
 */
package com.evdatec.ui.signup.creditcard;

import com.elvibex.simplemvp.MapCameraCallback;
import com.evdatec.domain.model.payment.LazAccountCardModel;

public abstract class CreditCardPresenter extends MapCameraCallback {
	public abstract void saveCard();
	public abstract void setCard(LazAccountCardModel data);
	public abstract void deleteCard(LazAccountCardModel data);
	public abstract void selectExpiryMonth(int pos);

}
