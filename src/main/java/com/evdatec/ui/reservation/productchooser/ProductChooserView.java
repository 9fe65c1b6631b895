/*
 * Callbacks, extending Presenter, through which product, rate, duration, waiting-list and API
 * results return.
 */
package com.evdatec.ui.reservation.productchooser;

import com.elvibex.simplemvp.Presenter;
import com.evdatec.data.dto.api.apierror.ApiException;
import com.evdatec.domain.model.reservation.DisplayRateDomainModel;

import java.util.List;

public interface ProductChooserView extends Presenter {

    /**
     * The default product comes as a String id here, whereas
     * ProductChooserActivityView.showUpSellProducts receives a full model.
     */
    void onReceivedProducts(List<DisplayRateDomainModel> products, String defaultProductId);
    void onFailedToGetRates();
    void onTimeIncreased();
    void onTimeAdjusted(String closingTime);
    void onTimeNotChanged();
    void onProductLeanInTimeCorrect(DisplayRateDomainModel product);
    void onParkingLocationNotSelected();
    void onAddToWaitingListSuccess();
    void onApiRequestFailed();
    void onApiRequestFailed(ApiException exception);
    void onApiRequestNetworkFailed();
}
