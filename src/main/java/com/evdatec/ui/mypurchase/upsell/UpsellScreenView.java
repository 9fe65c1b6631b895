/*
 * Declares what an upsell screen can display: one product or a typed list of products, a title, a
 * message, a currency, a list position, a progress bar, a generic error, plus setting an OK result
 * and closing.
 */
package com.evdatec.ui.mypurchase.upsell;

import com.evdatec.domain.model.reservation.UpSellProductDomainModel;

import java.util.Currency;
import java.util.List;

public interface UpsellScreenView extends com.elvibex.simplemvp.MvpView {
    public void close();
    public void showUpsellProduct(UpSellProductDomainModel upSellProductDomainModel);
    public void showUpsellList(List<UpSellProductDomainModel> products);
    public void setResultOk();
    /**
     * Takes a java.util.Currency even though the parameter is called currencyCode, the same type
     * UpsellPresenter.getUpsellCurrency returns.
     */
    public void setUpsellCurrency(Currency currencyCode);
    public void showUpsellTitle(String message);
    public void showUpsellMessage(String message);
    public void showProgressBar();
    public void hideProgressBar();
    public void showUpsellPage();
    public void showGenericError();
    public void setUpsellPosition(int position);
}
