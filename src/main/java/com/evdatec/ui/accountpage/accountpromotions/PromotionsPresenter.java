package com.evdatec.ui.accountpage.accountpromotions;

import com.elvibex.simplemvp.b_2;

import java.util.List;

public abstract class PromotionsPresenter extends b_2 {
    /**
     * Raw List return; the element type is not declared.
     */
    public abstract List getPromotions();

    public abstract void loadPromotions();
}
