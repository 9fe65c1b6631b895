/*
 * Declares what a promo-code screen can be told to do: set error states, the apply button state,
 * the field text and its maximum length; show messages, an empty-code error and suggestions;
 * toggle loading; hide the keyboard; open login; and close.
 */
package com.evdatec.ui.mypurchase.promocode;

import com.elvibex.simplemvp.MvpView;
import com.evdatec.designsystem.view.button.ButtonState;

import com.evdatec.domain.model.account.Promotion;

import java.util.List;

public interface PromoCodeScreenView extends MvpView {
    /**
     * These are the same resource-id and message-string overloads that PurchaseScreenView
     * declares.
     */
    void setPromoCodeStateError(int messageRes);

    void setPromoCodeStateError(String message);

    void setApplyButtonState(ButtonState buttonState);

    void setPromoCodeText(String promoCode);

    void clearPromoCodeField();

    void setPromoCodeMaxLength(int maxLength);

    void showPromoCodeMessage(String title, String message);

    void showPromoCodeEmptyError();

    /**
     * Unlike most lists in these views, this one is typed, holding Promotion entries.
     */
    void showPromoCodeSuggestions(List<Promotion> promoCodes);

    void showLoading();

    void hideLoading();

    void hideKeyboard();

    void openLoginPage();

    void close();
}
