/*
 * Promo code callbacks on a Presenter subtype. The no-argument success call routes through a
 * static helper that fills in a default message.
 */
package com.evdatec.ui.activities.promocode;

import com.elvibex.simplemvp.Presenter;
public interface PromoCodeView2 extends Presenter {
    void hidePromoCodeDialog();
    void showPromoCodeError(String message);
    void onAddPromoCodeSuccess(String message);
    void clearPromoCode();

    default void onAddPromoCodeSuccess() {
        Defaults.onAddPromoCodeSuccess(this, null, 1, null);
    }

    // Holds the default-argument variant of onAddPromoCodeSuccess
    abstract class Defaults {
        public static void onAddPromoCodeSuccess(PromoCodeView2 promoCodeView2, String str, int i, Object obj) {
            // A non-null last argument is rejected with UnsupportedOperationException. The default
            // method always passes null here, so it never throws.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onAddPromoCodeSuccess");
            }
            // Bit 0 of the mask marks the message as not supplied. With mask 1, str becomes null
            // and onAddPromoCodeSuccess(null) runs. With mask 0, the given str is kept.
            if ((i & 1) != 0) {
                str = null;
            }
            promoCodeView2.onAddPromoCodeSuccess(str);
        }
    }
}
