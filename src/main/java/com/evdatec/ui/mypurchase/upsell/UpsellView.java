/*
 * Declares callbacks for delivering upsell products or an error message, with network failures
 * reported apart from other API request failures.
 */
package com.evdatec.ui.mypurchase.upsell;

import com.evdatec.domain.model.reservation.UpSellProductDomainModel;
import java.util.List;

public interface UpsellView extends com.elvibex.simplemvp.Presenter {
    public void showUpsellProducts(List<UpSellProductDomainModel> products);

    public void showUpsellError(String message);

    void onApiRequestNetworkFailed();

    void onApiRequestFailed();
}
