/*
 * Declares callbacks for a promo-code screen: a hint, a code with its details, a maximum length,
 * the available promotions and redemption errors.
 */
package com.evdatec.ui.mypurchase.promocode;

import com.elvibex.simplemvp.Presenter;
import com.evdatec.domain.model.account.Promotion;
import java.util.List;

public interface PromoCodeView2 extends Presenter {
    void showPromoCodeHint(String hint);

    /**
     * The details parameter is an untyped Object, so whoever receives it must cast it.
     */
    void showPromoCodeDetails(String promoCode, Object details);

    void setMaxLength(int maxLength);

    void showAvailablePromoCodes(List<Promotion> promoCodes);

    void onRedeemPromoCodeGenericError();

    void onRedeemPromoCodeError(String message);
}
