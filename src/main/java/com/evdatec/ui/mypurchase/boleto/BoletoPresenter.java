/*
 * Adds two abstract operations to MapCameraCallback: replacing the current Boleto and reacting to
 * the pay action.
 */
package com.evdatec.ui.mypurchase.boleto;

import com.elvibex.simplemvp.MapCameraCallback;
import com.evdatec.domain.model.account.Boleto;

public abstract class BoletoPresenter extends MapCameraCallback {
    public abstract void updateBoleto(Boleto boleto);

    public abstract void onPayClicked();
}
