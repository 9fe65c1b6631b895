/*
 * Declares the calls the product chooser screen makes, on top of MvpView. They cover setting a
 * result, progress and messages, dialogs, button state and duration display. A product list
 * arrives as DisplayRateDomainModel values, while the selected product arrives as a
 * DisplayRateParcel.
 */
package com.evdatec.ui.reservation.productchooser;

import com.elvibex.simplemvp.MvpView;
import com.evdatec.designsystem.view.button.ButtonState;
import com.evdatec.domain.model.reservation.DisplayRateDomainModel;
import com.evdatec.model.parcel.rate.DisplayRateParcel;

import java.util.List;

public interface ProductChooserActivityView extends MvpView {

    void setResultOk();
    void setResultCanceled();
    void openMyActivityPage();
    /**
     * Overloaded with the String version below: this one takes an int identifier, the other takes
     * raw text.
     */
    void showErrorMessage(int messageId);
    void showErrorMessage(String message);
    void showUpSellProducts(List<DisplayRateDomainModel> products, DisplayRateDomainModel defaultProductModel);
    void showInfoMessage(int messageId);
    void showConfirmButtonState(ButtonState value);
    void showWaitingListDialog();
    void showProgressBar();
    void hideProgressBar();
    void showChooseAutoRenewDialog();
    void showSelectedProduct(DisplayRateParcel value);
    void showRequiredDuration(int totalMinutes);
    void showDurationAdjustedToCloseTime(String value);
    void showDurationIncreased();
    void dismissAddToWaitingListDialog();
    void showErrorNoRatesAvailable();
    void closeView();
}
