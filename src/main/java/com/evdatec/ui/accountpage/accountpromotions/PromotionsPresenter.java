/*
 * Abstract presenter whose subclasses load promotions and return them as a list of Promotion.
 */
package com.evdatec.ui.accountpage.accountpromotions;

import com.elvibex.simplemvp.MapCameraCallback;
import com.evdatec.domain.model.account.Promotion;

import java.util.List;

public abstract class PromotionsPresenter extends MapCameraCallback {
    public abstract List<Promotion> getPromotions();

    public abstract void loadPromotions();
}
