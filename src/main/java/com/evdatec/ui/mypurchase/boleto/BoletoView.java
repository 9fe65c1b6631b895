/*
 * Declares callbacks for showing a Boleto, hiding its details, or reporting a Boleto error.
 */
package com.evdatec.ui.mypurchase.boleto;

import com.evdatec.domain.model.account.Boleto;

public interface BoletoView extends com.elvibex.simplemvp.Presenter {
    void showBoleto(Boleto boleto);

    void hideBoletoDetails();

    void showBoletoError();
}
